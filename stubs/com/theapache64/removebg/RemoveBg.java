// Stand-in for the remove.bg client (com.theapache64.removebg, not served by Maven): RemoveBg.
// Contacts no server: it cuts the background out itself by flood-filling, from the image border,
// the pixels whose colour is close to the border's main colour and making them transparent.
package com.theapache64.removebg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.theapache64.removebg.utils.ErrorResponse;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class RemoveBg {
    public static final RemoveBg INSTANCE = new RemoveBg();

    /** Largest RGB distance from the border colour that still counts as background. */
    private static final int TOLERANCE = 48;

    private RemoveBg() {
    }

    /** Nothing is sent anywhere, so the key is not kept. */
    public void init(String apiKey) {
    }

    /** Works on a background thread; every callback arrives on the main thread. */
    public void from(final File file, final RemoveBgCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProcessing();
                    }
                });
                final Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (source == null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(Collections.singletonList(
                                    new ErrorResponse.Error()));
                        }
                    });
                    return;
                }
                final Bitmap output = cutOut(source);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(output);
                    }
                });
            }
        }).start();
    }

    private static Bitmap cutOut(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);

        // Border colour: the most common colour (16 levels per channel) among the border pixels,
        // averaged over the pixels of that bin.
        int[] borderIdx = new int[2 * w + 2 * h];
        int nb = 0;
        for (int x = 0; x < w; x++) {
            borderIdx[nb++] = x;
            borderIdx[nb++] = (h - 1) * w + x;
        }
        for (int y = 0; y < h; y++) {
            borderIdx[nb++] = y * w;
            borderIdx[nb++] = y * w + w - 1;
        }
        int[] bins = new int[4096];
        int best = 0;
        for (int i = 0; i < nb; i++) {
            int bin = bin(px[borderIdx[i]]);
            if (++bins[bin] > bins[best]) {
                best = bin;
            }
        }
        long sr = 0, sg = 0, sb = 0;
        for (int i = 0; i < nb; i++) {
            int p = px[borderIdx[i]];
            if (bin(p) == best) {
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
        }
        int count = bins[best];
        int br = (int) (sr / count), bg = (int) (sg / count), bb = (int) (sb / count);

        // Flood fill (4 neighbours) from every border pixel close to that colour.
        boolean[] background = new boolean[w * h];
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        for (int i = 0; i < nb; i++) {
            int idx = borderIdx[i];
            if (!background[idx] && close(px[idx], br, bg, bb)) {
                background[idx] = true;
                queue[tail++] = idx;
            }
        }
        while (head < tail) {
            int idx = queue[head++];
            int x = idx % w;
            int y = idx / w;
            int[] next = {x > 0 ? idx - 1 : -1, x < w - 1 ? idx + 1 : -1, y > 0 ? idx - w : -1, y < h - 1 ? idx + w : -1};
            for (int n : next) {
                if (n >= 0 && !background[n] && close(px[n], br, bg, bb)) {
                    background[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        for (int i = 0; i < px.length; i++) {
            if (background[i]) {
                px[i] = 0;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int bin(int p) {
        return ((p >> 20) & 0xf) << 8 | ((p >> 12) & 0xf) << 4 | ((p >> 4) & 0xf);
    }

    private static boolean close(int p, int r, int g, int b) {
        int dr = ((p >> 16) & 0xff) - r, dg = ((p >> 8) & 0xff) - g, db = (p & 0xff) - b;
        return dr * dr + dg * dg + db * db <= TOLERANCE * TOLERANCE;
    }

    public interface RemoveBgCallback {
        void onProcessing();

        void onUploadProgress(float progress);

        void onError(List<ErrorResponse.Error> errors);

        void onSuccess(Bitmap bitmap);
    }
}
