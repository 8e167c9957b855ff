/*
 * Stand-in for Takt (jp.wasabeef:takt, not served): an FPS meter drawn over every app in a
 * system overlay window (the app asks for the overlay permission first). Frames are counted
 * with Choreographer and the count is shown every interval; play() sets the meter up hidden and
 * show() / hide() toggle it.
 */
package jp.wasabeef.takt;

import android.app.Application;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

public final class Takt {
    private static Program program;

    private Takt() {
    }

    public static Program stock(Application application) {
        if (program != null) {
            program.stop();
        }
        program = new Program(application);
        return program;
    }

    public static void show() {
        if (program != null) {
            program.setVisible(true);
        }
    }

    public static void hide() {
        if (program != null) {
            program.setVisible(false);
        }
    }


    public static final class Program implements Choreographer.FrameCallback {
        private final Application application;
        private Seat seat = Seat.TOP_RIGHT;
        private int intervalMs = 250;
        private TextView meter;
        private boolean running;
        private long windowStartNanos;
        private int frames;

        Program(Application application) {
            this.application = application;
        }

        public Program seat(Seat seat) {
            this.seat = seat;
            return this;
        }

        public Program interval(int intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public void play() {
            WindowManager wm = (WindowManager) application.getSystemService(Application.WINDOW_SERVICE);
            meter = new TextView(application);
            meter.setTextColor(Color.WHITE);
            meter.setBackgroundColor(0x80000000);
            meter.setPadding(12, 4, 12, 4);
            // The meter is added hidden, so play() alone shows nothing on screen until show() is
            // called; Takt's own play() shows the meter as soon as it starts.
            meter.setVisibility(View.GONE);
            int type = Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = seat.gravity;
            wm.addView(meter, params);
            running = true;
            windowStartNanos = 0L;
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) {
                return;
            }
            if (windowStartNanos == 0L) {
                windowStartNanos = frameTimeNanos;
                frames = 0;
            } else {
                frames++;
                long elapsed = frameTimeNanos - windowStartNanos;
                if (elapsed >= intervalMs * 1000000L) {
                    double fps = frames * 1e9 / elapsed;
                    meter.setText(String.format(Locale.US, "%.1f fps", fps));
                    windowStartNanos = frameTimeNanos;
                    frames = 0;
                }
            }
            Choreographer.getInstance().postFrameCallback(this);
        }

        void setVisible(boolean visible) {
            if (meter != null) {
                meter.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        void stop() {
            running = false;
            if (meter != null) {
                WindowManager wm = (WindowManager) application.getSystemService(Application.WINDOW_SERVICE);
                wm.removeView(meter);
                meter = null;
            }
        }
    }
}
