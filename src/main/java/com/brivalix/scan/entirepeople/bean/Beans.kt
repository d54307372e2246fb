/*
 * Plain data holders that Gson fills from, and writes to, the server's JSON, plus the History
 * record the history list shows.
 */
package com.brivalix.scan.entirepeople.bean

class Update {
    var configValue: String? = null
    var status: Int? = null
}

class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

class UpdateInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    /**
     * Nullable, so an answer without this key leaves it null rather than false.
     */
    var mustUpdate: Boolean? = null
}

class Feedback(val content: String, val contact: String)

class History {
    var id: Int = 0
    var imageUrl: String? = null
    var result: String? = null
    var time: String? = null
    /**
     * Nullable; the history adapter treats null the same as false.
     */
    var isSelected: Boolean? = false
}

class ScanBean {
    /**
     * Snake-case names match the JSON keys, because Gson maps fields by name by default.
     */
    var words_result: List<WordsResultBean>? = null
    var words_result_num: Int = 0

    class WordsResultBean {
        var words: String? = null
    }
}
