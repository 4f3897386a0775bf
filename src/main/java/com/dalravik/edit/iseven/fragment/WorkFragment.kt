/*
 * Lists the media files found under the app's music directory and lets each row be loaded,
 * renamed, deleted or shared. initListeners builds the adapter once, then either scans the
 * directory or, without all-files storage permission, shows the empty image instead. A scan
 * replaces the whole adapter list, and updateEmptyView then shows or hides the empty image from
 * the item count. Delete and rename change the adapter in place instead of rescanning. An
 * UpdateDataEvent delivered on the main thread starts a fresh scan 500 ms later.
 */
package com.dalravik.edit.iseven.fragment

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalravik.edit.iseven.App
import com.dalravik.edit.iseven.R
import com.dalravik.edit.iseven.c.BaseFragment
import com.dalravik.edit.iseven.d.MediaListAdapter
import com.dalravik.edit.iseven.entity.MediaModel
import com.dalravik.edit.iseven.entity.UpdateDataEvent
import com.dalravik.edit.iseven.util.FileUtils
import com.dalravik.edit.iseven.util.MediaUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import lib.permission.core.KPermission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkFragment : BaseFragment() {
    
    private var adapter: MediaListAdapter? = null
    private val path = "${App.getContext().getMusicPath()}/${FileUtils.createFileName()}.wav"
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_work
    }
    
    override fun initListeners() {
        // The adapter is built only on the first call; later calls reuse it along with its click
        // listener.
        if (adapter == null) {
            initAdapter()
        }
        
        // 检查权限并加载媒体文件
        if (KPermission.isGranted(hostContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadMediaList()
        } else {
            // 显示空界面
            requireView().findViewById<QMUIEmptyView>(R.id.emptyView).hide()
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        }
    }
    
    private fun initAdapter() {
        adapter = MediaListAdapter()
        // Registers the four row buttons, so taps on them reach the child click listener below
        // rather than the row itself.
        adapter?.addChildClickViewIds(R.id.rename,R.id.delete,R.id.share,R.id.load)
        adapter?.setOnItemChildClickListener { adt, view, position ->
            val data = adapter!!.getItem(position)
            when (view.id) {
                R.id.load -> {
                    showMessage("正在下载...")
                    // The work runs 2 seconds later on the main thread through the top bar's
                    // handler. dismissLoading and the completion toast run even when data is null.
                    requireView().findViewById<QMUITopBarLayout>(R.id.topbar).postDelayed({
                        data?.let {
                            // Builds the item's name under the music directory and passes it to
                            // copyFile, together with a newly generated .wav path.
                            val targetPath = App.getContext().getMusicPath() + "/" + data.name
                            FileUtils.copyFile(targetPath, "${App.getContext().getMusicPath()}/${FileUtils.createFileName()}.wav")
                            Log.d("RO123", "path:${App.getContext().getMusicPath()}/${FileUtils.createFileName()}.wav")
                            MediaUtils.openMedia(hostContext, data.path)
                        }
                        dismissLoading()
                        Toast.makeText(hostContext, "下载完成", Toast.LENGTH_SHORT).show()
                    }, 2000)
                }
                R.id.delete -> {
                    if(data != null) {
                        val dialog = QMUIDialog.MessageDialogBuilder(hostContext)
                        dialog.setMessage("确定删除此文件？")
                        dialog.addAction("取消",DeleteCancelListener)
                        // On confirm, the file is deleted and that same model is removed from the
                        // adapter. The empty image is then rechecked, so removing the last row
                        // shows it.
                        dialog.addAction("确定") { b,i ->
                            b.dismiss()
                            // The item clicked, even if the list was rescanned while the dialog
                            // was open.
                            FileUtils.deleteFile(data.path)
                            adapter!!.remove(data)
                            updateEmptyView()
                        }
                        dialog.show()
                    }
                }
                R.id.rename -> {
                    if(data != null) {
                        val dialog = QMUIDialog.EditTextDialogBuilder(hostContext)
                        // The default text is the name up to its first dot: "song.wav" gives
                        // "song", and "a.b.wav" gives "a".
                        val text = data.name.substring(0,data.name.indexOf(".",0,false))
                        dialog.setDefaultText(text)
                        dialog.addAction(
                            "取消",
                            RenameCancelListener
                        )
                        dialog.addAction(
                            "确定"
                        ) { b, i ->
                            val inputText = dialog.editText.text.toString()
                            if (inputText.isEmpty()) {
                                Toast.makeText(
                                    requireActivity(),
                                    "请输入名称",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                b.dismiss()
                                // 使用封装的重命名方法
                                val oldPath = data.path
                                // The new path is always in the music directory and keeps
                                // everything from the old name's first dot onward. For example,
                                // input "mix" on "a.b.wav" becomes musicPath/mix.b.wav.
                                val newFile = FileUtils.renameFile(
                                    oldPath,
                                    "${App.getContext().getMusicPath()}/${inputText}${data.name.substring(data.name.indexOf(".",0,false))}")
                                // The model takes its name and path from the File that renameFile
                                // returns, and the row at the tapped position is then replaced
                                // with it.
                                data.name = newFile.name
                                data.path = newFile.absolutePath
                                adapter?.setData(position, data)
                            }
                        }
                        dialog.show()
                    }
                }
                R.id.share -> {
                    if(data != null) {
                        FileUtils.shareFile(this.context,data.path)
                    }
                }
            }
        }
        
        requireView().findViewById<RecyclerView>(R.id.recycler_work).layoutManager = LinearLayoutManager(hostContext)
        (requireView().findViewById<RecyclerView>(R.id.recycler_work).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        requireView().findViewById<RecyclerView>(R.id.recycler_work).setAdapter(adapter)
    }

    /**
     * 更新空状态视图显示
     */
    private fun updateEmptyView() {
        // With no adapter there is nothing to list, so the empty image is shown.
        if (adapter == null) {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
            return
        }
    
        if (adapter!!.itemCount > 0) {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        }
    }
    
    /**
     * 加载媒体文件列表
     */
    private fun loadMediaList() {
        // Scans the music directory. The callback replaces the whole list, hides the loading view
        // and refreshes the empty image.
        MediaUtils.scanMediaFiles(
            hostActivity, 
            App.getContext().getMusicPath(),
            object : MediaUtils.MediaLoadCallback {
                override fun onMediaLoaded(mediaList: ArrayList<MediaModel>) {
                    adapter?.setList(mediaList)
                    requireView().findViewById<QMUIEmptyView>(R.id.emptyView).hide()
                    updateEmptyView()
                }
            }
        )
    }
    
    /**
     * 处理数据更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateEvent(event: UpdateDataEvent?) {
        // A null event is ignored; otherwise a rescan is posted on the list view to run 500 ms
        // later.
        if (event != null) {
            requireView().findViewById<RecyclerView>(R.id.recycler_work).postDelayed({ loadMediaList() },500)
        }
    }
}
