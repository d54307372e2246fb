/*
 * Shows saved scan records in a three-column grid, with an edit mode that offers per-item
 * checkboxes, select-all and deletion. initData calls init, which checks ScanResultUtils for
 * records and lets dealData copy them into mHistoryList, the same list instance the adapter holds.
 * Selection lives in each History.isSelected, while isAllSelected is shared by the select-all
 * button, the checkbox listener and deleteHistory. Deletion goes from DeleteClickListener to the
 * dialog, then DeleteConfirmListener, then deleteHistory, which removes files and records and then
 * calls init to rebuild the screen.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.adapter.QMHistoryAdapter
import com.brivalix.scan.entirepeople.bean.History
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.ScanResultUtils
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil

/**
 * 文档扫描记录
 */
class QMDocumentHistoryActivity : BaseActivity() {
    /**
     * True while not editing. The edit button reads it to choose getEdit or getComplete, then
     * inverts it and passes the inverted value to the adapter.
     */
    @JvmField
    var canEdit = true
    var mHistoryAdapter: QMHistoryAdapter? = null
    /**
     * Refilled in place by dealData rather than replaced, so the adapter and the click listeners
     * keep seeing the current records.
     */
    var mHistoryList: MutableList<History> = ArrayList()
    /**
     * Decides whether deleteHistory wipes the whole files directory or deletes only the selected
     * ids.
     */
    var isAllSelected = false
    /**
     * Does nothing until dealData has created the adapter, which happens only when records exist.
     */
    fun setCanEdit(canEdit: Boolean) {
        if (mHistoryAdapter != null) {
            mHistoryAdapter!!.canEdit = canEdit
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.ac_doc_history_scan
    }

    override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_history_top))
        ScanStatusBarUtil.darkMode(this, true)
        val rcv_history = findViewById<RecyclerView>(R.id.rcv_history)
        rcv_history.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The order matters: the UI switches on the old value, the flag then flips, and the
        // adapter gets the new value before the grid redraws.
        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            if (canEdit) {
                getEdit()
            } else {
                getComplete()
            }
            canEdit = !canEdit
            setCanEdit(canEdit)
            getNotifi()
        }
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            isAllSelected = !isAllSelected
            getSelectall()
        }
        // Tapping delete opens a confirmation dialog; only its confirm button reaches
        // deleteHistory.
        findViewById<View>(R.id.tv_delete).setOnClickListener(DeleteClickListener(this))
    }

    override fun initData() {
        init()
    }

    private fun dealData() {
        mHistoryList.clear()
        mHistoryList.addAll(ScanResultUtils.getHistoryList())
        // The first call creates the adapter and attaches it to the grid; later calls only redraw
        // it over the refilled list.
        if (mHistoryAdapter == null) {
            mHistoryAdapter = QMHistoryAdapter(this, mHistoryList)
            mHistoryAdapter!!.setOnItemClickListener(object : QMHistoryAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // position indexes mHistoryList, the same list the adapter displays.
                    QMDocumentDetailActivity.actionStart(this@QMDocumentHistoryActivity, 1, mHistoryList[position])
                }
            })
            val rcv_history = findViewById<RecyclerView>(R.id.rcv_history)
            rcv_history.adapter = mHistoryAdapter
        } else {
            mHistoryAdapter!!.notifyDataSetChanged()
        }
        if (mHistoryAdapter != null) {
            // Registered again on every dealData call, which replaces the earlier listener.
            mHistoryAdapter!!.setOnCheckBoxClickListener(object : QMHistoryAdapter.OnCheckBoxClickListener {
                override fun onItemClick(position: Int, checkBox: CheckBox) {
                    Log.e("historyIds", "" + position)
                    var historyIds = ""
                    // Assumes all items are selected until one unselected item is found. Example:
                    // with 3 items and 2 selected, historyIds gets two comma-joined entries, the
                    // counter shows 2, isAllSelected is false and delete is enabled.
                    isAllSelected = true
                    var flag = false
                    for (history in mHistoryList) {
                        if (history.isSelected!!) {
                            if (TextUtils.isEmpty(historyIds)) {
                                historyIds = historyIds + position
                                Log.e("historyIds111", historyIds)
                            } else {
                                historyIds = historyIds + "," + position
                                Log.e("goodsIds222", historyIds)
                            }
                            flag = true
                        } else {
                            isAllSelected = false
                        }
                    }
                    if (isAllSelected) {
                        findViewById<TextView>(R.id.tv_all)!!.text = "反选"
                    } else {
                        findViewById<TextView>(R.id.tv_all)!!.text = "全选"
                    }
                    findViewById<TextView>(R.id.tv_delete)!!.isEnabled = flag
                    if (!TextUtils.isEmpty(historyIds)) {
                        // The count is the number of comma-separated parts, which is one per
                        // selected item.
                        findViewById<TextView>(R.id.tv_select_num)!!.text = "已选择(" + historyIds.split(",").toTypedArray().size + ")"
                    } else {
                        findViewById<TextView>(R.id.tv_select_num)!!.text = "已选择(0)"
                    }
                }
            })
        }
    }

    private fun getEdit() {
        findViewById<TextView>(R.id.tv_edit)!!.text = "取消"
        findViewById<View>(R.id.rl_bottom).visibility = View.VISIBLE
    }

    private fun getComplete() {
        findViewById<TextView>(R.id.tv_edit)!!.text = "编辑"
        findViewById<View>(R.id.rl_bottom).visibility = View.GONE
    }

    /**
     * The caller has already flipped isAllSelected, so this sets every item's isSelected to match
     * and redraws the grid.
     */
    private fun getSelectall() {
        Log.e("全选", isAllSelected.toString())
        if (isAllSelected) {
            findViewById<TextView>(R.id.tv_all)!!.text = "反选"
            if (!mHistoryList.isEmpty()) {
                findViewById<TextView>(R.id.tv_select_num)!!.text = "已选择(" + mHistoryList.size + ")"
            } else {
                findViewById<TextView>(R.id.tv_select_num)!!.text = "已选择(0)"
            }
            findViewById<TextView>(R.id.tv_delete)!!.isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_all)!!.text = "全选"
            findViewById<TextView>(R.id.tv_select_num)!!.text = "已选择(0)"
            findViewById<TextView>(R.id.tv_delete)!!.isEnabled = false
        }
        for (history in mHistoryList) {
            history.isSelected = isAllSelected
        }
        if (mHistoryAdapter != null) {
            mHistoryAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the grid and edit button when the store has records, otherwise shows the empty
     * placeholder. dealData runs only in the first case.
     */
    private fun init() {
        if (ScanResultUtils.getHistoryList().size > 0) {
            findViewById<TextView>(R.id.tv_edit)!!.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_no_history).visibility = View.GONE
            dealData()
        } else {
            findViewById<TextView>(R.id.tv_edit)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
            findViewById<View>(R.id.ll_no_history).visibility = View.VISIBLE
        }
    }

    /**
     * Resets the bottom bar to the nothing-selected state before a deletion.
     */
    private fun updateBottomSatus() {
        findViewById<TextView>(R.id.tv_all)!!.text = "全选"
        findViewById<TextView>(R.id.tv_select_num)!!.text = "已选择(0)"
        findViewById<TextView>(R.id.tv_delete)!!.isEnabled = false
    }

    /**
     * Expects ids joined with a trailing comma. For "3,7,", the split gives "3", "7" and "", and
     * the empty last part is skipped.
     */
    private fun toDelete(ids: String) {
        if (!TextUtils.isEmpty(ids)) {
            for (id in ids.split(",").toTypedArray()) {
                if (!TextUtils.isEmpty(id)) {
                    // Removes the record's text file, named from the id and the app name, in the
                    // files directory, then removes the record itself. findHistoryById must return
                    // a record, or the !! throws.
                    FileUtil.DeleteFolder(this.filesDir.path + "/" + id + "-" + resources.getString(R.string.app_name) + ".txt")
                    val history = ScanResultUtils.findHistoryById(id)
                    ScanResultUtils.deleteHistory(history!!)
                }
            }
            // Rebuilds the screen once, after all the ids have been processed.
            init()
        }
    }

    /**
     * Invoked by DeleteConfirmListener.sure after the user confirms the dialog.
     */
    fun deleteHistory() {
        if (isAllSelected) {
            var ids = ""
            if (mHistoryList.size > 0) {
                for (history in mHistoryList) {
                    ids = ids + history.id + ","
                }

                // 删除整个文件目录
                val result = FileUtil.DeleteFolder(this.filesDir.path)
                Log.e("file path delete all", this.filesDir.path)
                if (result) {
                    updateBottomSatus()
                    ScanResultUtils.clearHistory()
                    init()
                }
            }
        } else {
            var ids = ""
            if (mHistoryList.size > 0) {
                for (history in mHistoryList) {
                    // Throws if any record's isSelected is null.
                    if (history.isSelected!!) {
                        ids = ids + history.id + ","
                    }
                }
                // Resets the bottom bar even when no item is selected, and toDelete then does
                // nothing for an empty ids string.
                updateBottomSatus()
                toDelete(ids)
            }
        }
    }

    /**
     * Redraws the grid after an edit-mode toggle, so the items reflect the adapter's new canEdit
     * value.
     */
    fun getNotifi() {
        if (mHistoryAdapter != null) {
            mHistoryAdapter!!.notifyDataSetChanged()
        }
    }
}
