/*
 * Collects content metadata as nullable strings through chained setters that each return the same
 * builder, then converts it to a JSONObject in toJson. Each non-null field adds its own keys and
 * null fields are left out, while "type" and several fixed keys are written every time.
 */
package tracking.nielsen

import org.json.JSONObject

class NielsenParams {
    private var id : String? = null
    private var cBin : String? = null
    private var program : String? = null
    private var title : String? = null
    private var duration : String? = null
    private var isEpisode : String? = null
    private var formatId : String? = null
    private var date : String? = null

    /**
     * Read by toJson only when isEpisode is exactly "Y".
     */
    private var part: String? = null

    fun setId(id : String?) : NielsenParams {
        this.id = id
        return this
    }

    fun setCBin(cBinId : String?) : NielsenParams {
        this.cBin = cBinId
        return this
    }

    fun setProgram(program : String?) : NielsenParams {
        this.program = program
        return this
    }

    fun setTitle(title : String?) : NielsenParams {
        this.title = title
        return this
    }

    fun setDuration(duration : String?) : NielsenParams {
        this.duration = duration
        return this
    }

    fun setIsEpisode(isEpisode : String?): NielsenParams {
        this.isEpisode = isEpisode
        return this
    }

    fun setFormatId(formatId : String?) : NielsenParams {
        this.formatId = formatId
        return this
    }

    fun setDate(date : String?) : NielsenParams {
        this.date = date
        return this
    }

    fun setPart(part: String?) : NielsenParams {
        this.part = part
        return this
    }

    /**
     * Most non-null fields add a plain key plus a prefixed copy; for example, cBin "123" writes
     * assetid=123 and nol_c7="p7,123".
     */
    fun toJson() : JSONObject {
        val json = JSONObject()
        json.put("type", "content")
        cBin?.let {
            json.put("assetid", it)
            json.put("nol_c7", "p7,$it")
        }
        program?.let { json.put("program", it) }
        title?.let {
            json.put("title", it)
            json.put("nol_c9", "p9,$it")
        }

        duration?.let {
            json.put("length", it)
            json.put("nol_c8", "p8,$it")
        }
        isEpisode?.let {
            // Only exactly "Y" writes part here, through toString, so a null part becomes the text
            // "null"; any other value writes "0". Only exactly "N" selects the first nol_c16
            // value, so every other string gets the second.
            json.put("nol_c0", "p0,${if (it == "Y") part.toString() else "0"}")
            json.put("nol_c2", "p2,${if (it == "Y") "N" else "Y"}")
            json.put("nol_c16", if (it == "N") "p16,vid_bewohnerclip" else "p16,vid_folge")
        }
        json.put("nol_c10", "p10,ExampleTV")
        json.put("nol_c12", "p12,Content")
        // The same date fills both keys.
        date?.let {
            json.put("nol_c13", "p13,$it")
            json.put("nol_c14", "p14,$it")
        }
        formatId?.let { json.put("nol_c15", "p15,$it") }
        json.put("nol_c18", "p18,N")
        return json
    }

}
