/*
 * Renames types inside compiled classes with ASM: main builds a Remapper for the mode in its first
 * argument and passes each class through remap. Relocate copies the jar entry by entry into a
 * temporary file, then moves it over the original.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build helper run with the JDK's single-file launcher (see android-prep.sh).
 * clone DIR APP_PKG PKG...: copies DIR/APP_PKG/R*.class into each library package, as aapt's --extra-packages would.
 * relocate JAR: maps org.jetbrains.kotlin.com.intellij back to com.intellij, for the unshaded Kotlin compiler.
 */
public class AsmTool {
    static byte[] remap(byte[] in, Remapper m) {
        ClassReader r = new ClassReader(in);
        // Flags 0 recompute no frames or max sizes; renaming types leaves stack use unchanged, so
        // the values read from the class stay valid.
        ClassWriter w = new ClassWriter(0);
        r.accept(new ClassRemapper(w, m), 0);
        return w.toByteArray();
    }

    public static void main(String[] a) throws IOException {
        if (a[0].equals("clone")) {
            Path dir = Paths.get(a[1]);
            String app = a[2] + "/R";
            List<Path> rs = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve(a[2]), "R*.class")) { s.forEach(rs::add); }
            for (int i = 3; i < a.length; i++) {
                String pkg = a[i].replace('.', '/');
                // Skips the app's own package, compared in slash form, so its R classes are not
                // rewritten onto themselves.
                if (pkg.equals(a[2])) continue;
                Remapper m = new Remapper() {
                    @Override public String map(String n) {
                        // With app com/a/R and pkg lib/b, com/a/R$string becomes lib/b/R$string;
                        // the dollar check leaves a class such as com/a/Rx alone.
                        return n.equals(app) || n.startsWith(app + "$") ? pkg + "/R" + n.substring(app.length()) : n;
                    }
                };
                Files.createDirectories(dir.resolve(pkg));
                for (Path p : rs) Files.write(dir.resolve(pkg).resolve(p.getFileName()), remap(Files.readAllBytes(p), m));
            }
        } else {
            Path jar = Paths.get(a[1]), tmp = Paths.get(a[1] + ".tmp");
            Remapper m = new Remapper() {
                @Override public String map(String n) {
                    // Cuts the 21 characters of org/jetbrains/kotlin/, so
                    // org/jetbrains/kotlin/com/intellij/Foo becomes com/intellij/Foo.
                    return n.startsWith("org/jetbrains/kotlin/com/intellij/") ? n.substring(21) : n;
                }
                @Override public Object mapValue(Object v) {
                    return v instanceof String ? ((String) v).replace("org.jetbrains.kotlin.com.intellij", "com.intellij")
                            .replace("org/jetbrains/kotlin/com/intellij", "com/intellij") : super.mapValue(v);
                }
            };
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
                 ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] b = in.readAllBytes();
                    String n = e.getName();
                    // Strips the six-character .class suffix, maps the internal name and adds the
                    // suffix back; other entries keep their name and bytes.
                    if (n.endsWith(".class")) { b = remap(b, m); n = m.map(n.substring(0, n.length() - 6)) + ".class"; }
                    out.putNextEntry(new ZipEntry(n));
                    out.write(b);
                }
            }
            // Runs once both streams are closed, so the temporary jar is complete when it replaces
            // the original.
            Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
