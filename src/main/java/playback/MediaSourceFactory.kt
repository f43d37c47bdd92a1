/*
 * Builds ExoPlayer media sources and the data source factories that feed them. A caller gets a
 * DataSource.Factory from createDataSourceFactory, which wraps an HTTP factory reporting to one
 * shared bandwidth meter. The caller then passes that factory with a URI to createMediaSource2,
 * which picks a DASH, SmoothStreaming, HLS or progressive source from the URI. The bandwidth meter
 * is built once, when the object is first used, and each data source factory made here shares it.
 */
package playback

import android.annotation.SuppressLint
import android.net.Uri
import app.ext.getAppController as getApplicationContext
import app.ext.getString as getString2
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import rtl2.whitelabel.core.R

object MediaSourceFactory {

    /**
     * The meter is built from the context returned by getApplicationContext and is held for the
     * singleton's whole lifetime, which is what the static-field lint warning concerns.
     */
    @SuppressLint("StaticFieldLeak")
    private val bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(getApplicationContext()).build()

    fun createMediaSource2(uri: Uri, dataSourceFactory: DataSource.Factory): MediaSource {
        // inferContentType decides by the URI path's extension, for example ".mpd" gives DASH and
        // ".m3u8" gives HLS; passing null as the override extension leaves the choice to the URI
        // alone.
        val contentType = Util.inferContentType(uri, null)
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        val mediaSource: MediaSource = when (contentType) {
            // DASH and SmoothStreaming manifests pass through FilteringManifestParser with the
            // keys from buildStreamKeys; an empty key list makes it return the manifest
            // unfiltered.
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
                .setManifestParser(FilteringManifestParser(DashManifestParser(), buildStreamKeys(uri)))
                .createMediaSource(mediaItem)
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
                .setManifestParser(FilteringManifestParser(SsManifestParser(), buildStreamKeys(uri)))
                .createMediaSource(mediaItem)
            // HLS playlists use the default parser factory, so no stream-key filtering is applied
            // to them.
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParserFactory(DefaultHlsPlaylistParserFactory())
                .createMediaSource(mediaItem)
            // Anything not recognised as adaptive streaming is played as a single progressive
            // file, for example an ".mp4" URI.
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            else -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }

        return mediaSource
    }

    /**
     * The user agent joins the app_name string with device details, and the meter acts as transfer
     * listener, so HTTP transfers feed its bandwidth estimate.
     */
    private fun createHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): DefaultHttpDataSourceFactory {
        return DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(), getString2(R.string.app_name)), bandwidthMeter)
    }

    /**
     * Returns a new empty mutable list on each call; the uri parameter is not read.
     */
    private fun buildStreamKeys(uri: Uri): List<StreamKey> = emptyList<StreamKey>().toMutableList()


    /**
     * Each call makes a new factory but reuses the one meter; DefaultDataSourceFactory reads file,
     * asset and content URIs itself and hands network URIs to the HTTP factory.
     */
    fun createDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(getApplicationContext(), bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter))
    }

}
