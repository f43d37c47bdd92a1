/*
 * Keeps one shared Volley request queue. setUp must run before either request method, or the
 * lateinit queue throws on first access.
 */
package io.ixvalor.androidads.util

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

object AdaNetworkClient {

    private lateinit var queue: RequestQueue

    fun setUp(context: Context) {
        // Calling setUp again replaces the queue, and requests already added stay on the old one.
        queue = Volley.newRequestQueue(context)
    }

    fun doJSONRequest(request: JsonObjectRequest) {
        queue.add(request)
    }

    fun doStringRequest(request: StringRequest) {

        queue.add(request)
    }


}
