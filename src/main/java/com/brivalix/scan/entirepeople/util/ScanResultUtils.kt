/*
 * Keeps scan history as one Gson-encoded list stored in ScanMmkvUtil under "history_manager", with
 * an empty string meaning no history. Each operation reads the whole list through getHistoryList,
 * changes that copy, and writes it back through setHistoryList, so an edit persists only after
 * that write.
 */
package com.brivalix.scan.entirepeople.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivalix.scan.entirepeople.bean.History

//历史数据处理
object ScanResultUtils {
    /**
     * 清除hstory
     */
    fun clearHistory() {
        ScanMmkvUtil.set("history_manager", "")
    }

    /**
     * 删除hstory
     */
    fun deleteHistory(bean: History): Boolean {
        // Only the last entry with a matching id is removed. If no entry matches, the list is
        // rewritten unchanged and the call still returns true.
        return try {
            val entityList = getHistoryList()
            var removeData: History? = null
            entityList.forEach {
                if (it.id == bean.id) {
                    removeData = it
                }
            }
            removeData?.let {
                entityList.remove(it)
            }

            if (entityList.size > 0) {
                setHistoryList(entityList)
            } else {
                ScanMmkvUtil.set("history_manager", "")
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 根据id查找hstory
     */
    fun findHistoryById(id: String): History? {
        val entityList = getHistoryList()
        var history: History? = null
        if (entityList.size > 0) {
            // Ids are compared as strings and the loop never stops early, so with duplicate ids
            // the last match is returned.
            entityList.forEach {
                if (TextUtils.equals(id, it.id.toString())) {
                    history = it
                }
            }
        }
        return history
    }

    fun getHistoryList(): MutableList<History> {
        val json = ScanMmkvUtil.getString("history_manager")
        // A missing or empty value yields a fresh empty list instead of a parse attempt.
        return if (TextUtils.isEmpty(json)) {
            mutableListOf()
        } else {
            val listType = object : TypeToken<List<History>>() {}.type
            Gson().fromJson(json, listType)
        }
    }

    fun insertHistory(historyEntity: History) {
        val entityList = getHistoryList()
        entityList.add(historyEntity)
        setHistoryList(entityList)
    }
    fun setHistoryList(list: List<History>) {
        if (list.isEmpty()) return
        val json = Gson().toJson(list)
        ScanMmkvUtil.set("history_manager", json)
    }

    /**
     * 更新hstory
     */
    fun updateHistory(historyEntity: History): Boolean {
        return try {
            val entityList = getHistoryList()
            entityList.forEach {
                if (it.id == historyEntity.id) {
                    it.result = historyEntity.result
                }
            }
            setHistoryList(entityList)
            true
        } catch (e: Exception) {
            false
        }
    }
}
