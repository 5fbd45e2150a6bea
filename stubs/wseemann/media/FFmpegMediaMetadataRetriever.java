/*
 * Stand-in for FFmpegMediaMetadataRetriever, whose native code is built for Android only and can't
 * load on this JVM. It hands the work to JCodec (pure Java), which demuxes and decodes H.264 MP4
 * for real: the members this app calls, nothing else.
 */
package wseemann.media;

import android.graphics.Bitmap;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.IOException;

public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_ROTATE = "rotate";
    public static final String METADATA_KEY_FRAMERATE = "framerate";
    public static final int OPTION_CLOSEST = 3;

    private File archivo;
    private SeekableByteChannel canal;
    private FrameGrab grab;
    private DemuxerTrackMeta meta;

    public FFmpegMediaMetadataRetriever() {
    }

    public void setDataSource(String path) {
        try {
            archivo = new File(path);
            canal = NIOUtils.readableChannel(archivo);
            grab = FrameGrab.createFrameGrab(canal);
            meta = grab.getVideoTrack().getMeta();
        } catch (Exception e) {
            throw new IllegalArgumentException("setDataSource failed: " + path, e);
        }
    }

    public String extractMetadata(String key) {
        if (METADATA_KEY_ROTATE.equals(key)) {
            DemuxerTrackMeta.Orientation o = meta.getOrientation();
            return o == null ? "0" : o.name().substring(2);
        }
        if (METADATA_KEY_FRAMERATE.equals(key))
            return String.valueOf(meta.getTotalFrames() / meta.getTotalDuration());
        return null;
    }

    /** The frame nearest to timeUs (OPTION_CLOSEST); null past the last frame. */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            // The option argument is never read, so every call seeks the exact nearest frame,
            // which the library does only for OPTION_CLOSEST.
            double fps = meta.getTotalFrames() / meta.getTotalDuration();
            int frame = (int) Math.round(Math.max(0, timeUs) / 1e6 * fps);
            if (frame >= meta.getTotalFrames())
                return null;
            Picture yuv = grab.seekToFramePrecise(frame).getNativeFrame();
            if (yuv == null)
                return null;
            Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
            int ancho = yuv.getCroppedWidth(), alto = yuv.getCroppedHeight();
            int x0 = yuv.getCrop() == null ? 0 : yuv.getCrop().getX();
            int y0 = yuv.getCrop() == null ? 0 : yuv.getCrop().getY();
            byte[] datos = rgb.getPlaneData(0);
            int[] pixeles = new int[ancho * alto];
            for (int y = 0; y < alto; y++)
                for (int x = 0; x < ancho; x++) {
                    int i = 3 * ((y + y0) * rgb.getWidth() + x + x0);
                    // JCodec keeps each 8-bit component as a signed byte, value - 128.
                    pixeles[y * ancho + x] = 0xFF000000 | ((datos[i] + 128) << 16)
                            | ((datos[i + 1] + 128) << 8) | (datos[i + 2] + 128);
                }
            return Bitmap.createBitmap(pixeles, ancho, alto, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /** Closes the video file; no frames are read after it. */
    public void release() {
        try {
            // Only the file channel is closed here, and a failure to close is silently dropped.
            canal.close();
        } catch (IOException e) {
        }
    }
}
