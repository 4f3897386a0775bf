#!/usr/bin/env bash
# The Android build steps Maven can't do (run by pom.xml in generate-sources; argument: the app package):
# unpack the AARs' classes onto the class paths, run Debian's aapt over the app's and the AARs' res/,
# compile R for the app and every library package, relocate kotlin-android-extensions for the unshaded
# compiler, and point Robolectric at the resource package.
set -euo pipefail
pkg=$1
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
path=${pkg//.//}
rm -rf "$t/aar" "$t/generated-res" "$t/merged-assets" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-res/ids/values" "$t/merged-assets" "$t/generated-sources/r"

# unpack AAR DIR: unzips the AAR under target/aar and its jars into DIR
unpack() {
  local d=$t/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$2"
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA "$2"/module-info.class
}
main=$(tr ':' '\n' < "$t/aars-main.txt")
for a in $main; do unpack "$a" "$t/classes"; done
for a in $(tr ':' '\n' < "$t/aars-test.txt"); do
  grep -qxF "$a" <<< "$main" || unpack "$a" "$t/test-classes"
done

res=(-S "$root/src/main/res")
pkgs=()
for a in $main; do
  d=$t/aar/$(basename "$a" .aar)
  if [ -d "$d/res" ]; then
    # aapt (v1) does not read AAPT2's <id> tag nor a format on android: attributes
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?/<attr name="$2"/g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/merged-assets/"
done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$t/merged-assets/"
# every id named anywhere, so that forward references resolve
{
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$root/src/main/res" "$t/aar"/*/res 2>/dev/null | sed 's/.*\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$t/generated-res/ids/values/ids.xml"
res+=(-S "$t/generated-res/ids")

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -A "$t/merged-assets" -J "$t/generated-sources/r" -F "$t/resources.ap_"
javac --release 8 -nowarn -d "$t/classes" "$t/generated-sources/r/$path/R.java"
asm=$t/kotlin-plugins/asm.jar:$t/kotlin-plugins/asm-commons.jar
java -cp "$asm" "$root/build/AsmTool.java" clone "$t/classes" "$path" "${pkgs[@]}"
java -cp "$asm" "$root/build/AsmTool.java" relocate "$t/kotlin-plugins/kotlin-android-extensions.jar"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_custom_package=$pkg
PROPS
