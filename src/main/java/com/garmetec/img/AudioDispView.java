/*
 * Draws audio as one of several visualisations on an ImageView: a scrolling stereo bar graph of
 * block levels (mode 0, and mode 6, which draws the same bars without grid or mode dots), spectrum
 * bars with falling peaks (mode 1), and a centre-out stereo level meter (mode 2). Producers push
 * data through processByteSamples, processShortSamples or resampleShortSamples, which fill the
 * shared leftLevels and rightLevels history. updateFromFloats feeds the spectrum and setLevels
 * feeds the meter. The sample and spectrum paths set bandCount, and onDraw draws nothing while it
 * is zero. The first onDraw only measures the view, so the sample calls made before it leave the
 * history untouched. A mostly horizontal swipe cycles displayMode through 0, 1 and 2.
 */
package com.garmetec.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.nio.ByteOrder;

public class AudioDispView extends ImageView {
    /**
     * Id of the pointer recorded at ACTION_DOWN, or -1 when no gesture is in progress; the up
     * handler looks the pointer up again by this id to measure the swipe.
     */
    public int pointerId = -1;
    /**
     * Mean of the first bandCount left levels, or of peakLevels times 256 in updateFromFloats,
     * clamped to 0..255 and stored as a byte, so averages above 127 read back as negative unless
     * masked with 0xFF.
     */
    public byte averageLevel;

    /**
     * Width and height are captured on the first onDraw. Widths above 2048 are cut to 2046, so
     * viewWidth / 4 blocks and resampled columns fit the 2048-entry level arrays.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Half the view height minus a 10-pixel margin; a level of 256 would be scaled onto this many
     * pixels above or below the centre.
     */
    private int amplitudeRange;
    /**
     * Vertical centre of the grid. It equals amplitudeRange, so the grid spans y = 0 to twice
     * amplitudeRange, while the mode 0 and 6 bars are centred on viewHeight / 2, 10 pixels lower.
     */
    private int centerY;
    private boolean active = false;
    /**
     * Cleared by the sample processing methods; while it stays true, modes 0 and 1 skip their
     * grid.
     */
    private boolean empty = true;
    /**
     * Set by skipNextFrame and cleared by the next onDraw that gets past measuring and has
     * bandCount above zero.
     */
    private boolean skipDraw = false;
    private boolean enabled = true;
    private int highlightColor = 0xFF146494;
    /**
     * Base colours for the tables built in initialize: barColor feeds primaryColors and peakColor
     * feeds secondaryColors.
     */
    private int barColor = 0xFF4464A0;
    private int peakColor = 0xFFA06440;
    private int gridColor = 0xFF032403;
    private int scale = 1;
    /**
     * Number of entries onDraw renders. It is the history length from the scrolling sample
     * methods, the column count from resampleShortSamples, or n from updateFromFloats. Touch
     * gestures are ignored below 2.
     */
    private int bandCount = 0;
    /**
     * Largest block level written so far. It is only ever raised after initialize resets it.
     */
    private int peakValue;
    /**
     * Meter inputs for mode 2; a value of 256 would stretch viewWidth - 8 pixels each way from the
     * centre.
     */
    private int leftLevel;
    private int rightLevel;
    private float touchDownY;
    private float touchDownX;
    /**
     * Mode 0 is bars with a grid, 1 is the spectrum, 2 is the meter, and 6 is bars only.
     * initialize sets it to 1, and touch cycles only through 0..2, so 6 is reached only by
     * assigning this field.
     */
    public int displayMode = 0;
    /**
     * Thirty-entry colour ramp from peakColor, built in initialize.
     */
    private int[] secondaryColors;
    /**
     * Scratch space for shifting the level history.
     */
    private byte[] tempBuffer;
    /**
     * One rectangle drawable reused for every bar, peak segment, meter band and mode dot; its
     * paint's colour and shader persist between draws and frames.
     */
    ShapeDrawable barDrawable;
    /**
     * Per-block levels, oldest first; in the scrolling paths the newest block sits at index
     * viewWidth / 4 - 1. Values 0..255 are stored as signed bytes and read back signed in onDraw.
     */
    private byte[] leftLevels;
    private byte[] rightLevels;
    /**
     * Per-band peaks for mode 1, lowered by 0.05 on each drawn frame.
     */
    private float[] peakLevels;
    /**
     * Latest band values from updateFromFloats, drawn as fractions of the full bar height.
     */
    private float[] targetLevels;
    /**
     * Thirty-entry colour ramp from barColor, used as the bar gradients in modes 0, 1, 2 and 6.
     */
    private int[] primaryColors;
    /**
     * Scratch for canvas.drawLines at four floats per segment; 8192 floats hold 2048 segments.
     */
    private float[] linePoints;
    private Rect bounds = new Rect();
    private Paint gridPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint blackPaint = new Paint();
    private Paint fadePaint = new Paint();
    private Paint activeButtonPaint = new Paint();
    private Paint buttonPaint = new Paint();
    private int counter = 0;
    private String label = "";

    Runnable refreshTask = new ViewRefresher(this);

    /**
     * Each constructor runs initialize after the superclass constructor, so displayMode starts at
     * 1 whatever its field initializer says.
     */
    public AudioDispView(final Context context) {
        super(context);
        System.out.println("#############AudioDispView1 begin");
        this.enabled = true;
        this.initialize();
    }

    /**
     * This is the constructor used when the view is inflated from a layout.
     */
    public AudioDispView(final Context context, final AttributeSet set) {
        super(context, set);

        this.enabled = true;
        System.out.println("#############AudioDispView2 begin");
        this.initialize();
    }

    public AudioDispView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);

        System.out.println("#############AudioDispView3 begin");
        this.enabled = true;
        this.initialize();
    }

    /**
     * Resets state and allocates every buffer. The level arrays are sized for views up to 2048
     * pixels wide, matching the cap in onDraw, and the band arrays hold up to 512 bands.
     */
    private void initialize() {
        this.peakValue = 0;
        this.displayMode = 1;
        this.bandCount = 0;
        this.skipDraw = false;
        this.active = false;
        this.linePoints = new float[8192];
        this.tempBuffer = new byte[2048];
        this.leftLevels = new byte[2048];
        this.rightLevels = new byte[2048];
        this.peakLevels = new float[512];
        this.targetLevels = new float[512];
        this.linePaint.setStrokeWidth(1.0f);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(0xFF000000);
        this.blackPaint.setColor(0xFF000000);
        this.gridPaint.setColor(this.gridColor);
        this.activeButtonPaint.setColor(0xFFEFEFEF);
        this.buttonPaint.setColor(0x5F1F1F1F);
        this.fadePaint.setColor(0x7FAF9F3F);
        this.barDrawable = new ShapeDrawable(new RectShape());
        this.primaryColors = new int[30];
        this.secondaryColors = new int[30];
        for (int i = 0; i < 2048; ++i) {
            this.leftLevels[i] = 0;
            this.rightLevels[i] = 0;
        }
        for (int j = 0; j < 512; ++j) {
            this.targetLevels[j] = 0.0f;
            this.peakLevels[j] = 0.0f;
        }
        // Build gradient colour tables by scaling the base colours up step by step
        float n = 1.0f;
        // The factor is 1.0 for the first two entries, because it is updated after each entry is
        // built, and then grows by 1/30 per entry; the last entry uses 1 + 28/30. Example:
        // barColor's blue 0xA0 = 160 stays 160 at k = 0 and becomes 160 × 1.933 = 309 at k = 29,
        // which clamps to 255.
        for (int k = 0; k < 30; ++k) {
            // Each channel is scaled and clamped separately, so brighter entries saturate one
            // channel at a time and the hue shifts.
            int n2 = (int) (((0xFF0000 & this.barColor) >> 16) * n);
            int n3;
            if (n2 > 255) {
                n3 = 255;
            } else {
                n3 = n2;
            }
            int n4 = (int) (((0xFF00 & this.barColor) >> 8) * n);
            int n5;
            if (n4 > 255) {
                n5 = 255;
            } else {
                n5 = n4;
            }
            int n6 = (int) ((0xFF & this.barColor) * n);
            int n7;
            if (n6 > 255) {
                n7 = 255;
            } else {
                n7 = n6;
            }
            this.primaryColors[k] = Color.rgb(n3, n5, n7);
            int n8 = (0xFF0000 & this.peakColor) >> 16;
            int n9 = (0xFF00 & this.peakColor) >> 8;
            int n10 = (0xFF & this.peakColor);
            // Peak colours add the base value again, making each channel (1 + factor) times its
            // value. Red 0xA0 = 160 gives 320 and clamps to 255 even at k = 0, while green 0x64 =
            // 100 gives 200.
            int n11 = (int) (n * n8) + n8;
            int n12;
            if (n11 > 255) {
                n12 = 255;
            } else {
                n12 = n11;
            }
            int n13 = (int) (n * n9) + n9;
            int n14;
            if (n13 > 255) {
                n14 = 255;
            } else {
                n14 = n13;
            }
            int n15 = (int) (n * n10) + n10;
            int n16;
            if (n15 > 255) {
                n16 = 255;
            } else {
                n16 = n15;
            }
            this.secondaryColors[k] = Color.rgb(n12, n14, n16);
            n = 1.0f + k * 1.0f / 30.0f;
        }
    }

    /**
     * Only requests a redraw; the drawing happens later in onDraw.
     */
    public final void redraw() {
        this.invalidate();
    }

    /**
     * Stores the meter inputs read by mode 2. Only mode 2 redraws at once; other modes keep the
     * values for when mode 2 is next shown.
     */
    public final void setLevels(final int leftLevel, final int rightLevel) {
        this.leftLevel = leftLevel;
        this.rightLevel = rightLevel;
        if (this.displayMode == 2) {
            this.invalidate();
        }
    }

    /**
     * Takes n bytes of interleaved 16-bit PCM with n2 channels, turns every 64 frames into one
     * left and one right level, and appends them to the end of the scrolling history. n2 must be
     * at least 1, because it divides the block count.
     */
    public final void processByteSamples(final byte[] array, final int n, final int n2) {
        // The local copy is used only to set bandCount at the end.
        final int viewWidth = this.viewWidth / 1;
        this.empty = false;
        if (this.viewWidth > 0) {
            // An odd trailing byte is dropped by the halving.
            final int n3 = n / 2;
            final short[] array2 = new short[n3];
            int n4 = 0;
            // Bytes are read in the platform's native order: on little-endian devices the second
            // byte of each pair is the high byte.
            if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
                n4 = 1;
            }
            // Combine byte pairs into 16-bit samples in native byte order
            for (int i = 0; i < n3; ++i) {
                if (n4 == 0) {
                    array2[i] = (short) (((array[i * 2 + 1] & 0xFF) << 8) + (array[i * 2] & 0xFF));
                } else {
                    array2[i] = (short) (((array[i * 2] & 0xFF) << 8) + (array[i * 2 + 1] & 0xFF));
                }
            }
            // Number of whole 64-frame blocks in this call, at most viewWidth / 4. Example: 4096
            // bytes of stereo gives 2048 samples and 2048 / 128 = 16 blocks. Fewer than 128 stereo
            // samples give 0 blocks and store nothing.
            final int n5 = Math.min(n3 / (n2 * 64), this.viewWidth / 4);
            // n6 counts the older levels kept, and the new blocks are written at n6 through
            // viewWidth / 4 - 1. Example: with viewWidth 800 there are 200 slots, so 16 new blocks
            // keep the newest 184 old levels, moved to the front.
            final int n6 = this.viewWidth / 4 - n5;
            // Shift the level history left to make room for the new blocks
            System.arraycopy(this.leftLevels, n5, this.tempBuffer, 0, n6);
            System.arraycopy(this.tempBuffer, 0, this.leftLevels, 0, n6);
            System.arraycopy(this.rightLevels, n5, this.tempBuffer, 0, n6);
            System.arraycopy(this.tempBuffer, 0, this.rightLevels, 0, n6);
            // Read position in the decoded samples, carried from one block to the next.
            int n7 = 0;
            int j = 0;
            while (j < n5) {
                int leftSum = 0;
                int rightSum = 0;
                int k = 0;
                int next;
                // Sum the absolute amplitudes of up to 64 frames per block
                while (true) {
                    // After 64 frames, next stays at the first unread sample, so the following
                    // block starts there.
                    if (k >= 64) {
                        next = n7;
                        break;
                    }
                    next = n7 + 1;
                    leftSum += Math.abs(array2[n7]);
                    // These breaks fire only on the final sample and after it has been added,
                    // because the block count never exceeds the whole blocks present; every block
                    // therefore sums all 64 frames.
                    if (next >= n3) {
                        break;
                    }
                    // For mono, next advances one sample per frame and rightSum stays zero. For
                    // stereo it advances two, taking the right sample after the left.
                    if (n2 > 1) {
                        rightSum += Math.abs(array2[next]);
                        ++next;
                    }
                    if (next >= n3) {
                        break;
                    }
                    ++k;
                    n7 = next;
                }
                // Dividing by 256 and then by 64 gives the mean absolute amplitude on a 0..128
                // scale. Example: 64 samples at magnitude 32767 give 2097088 / 256 = 8191, and
                // 8191 / 64 = 127.
                final int n11 = leftSum / 256;
                final int n12 = rightSum / 256;
                final int n13 = n11 / 64;
                int n14;
                if (n2 > 1) {
                    n14 = n12 / 64;
                } else {
                    n14 = 0;
                }
                // Levels are clamped to 0..255 and stored as bytes, where -1 is the byte for 255.
                if (n13 > 255) {
                    this.leftLevels[n6 + j] = -1;
                } else if (n13 < 0) {
                    this.leftLevels[n6 + j] = 0;
                } else {
                    this.leftLevels[n6 + j] = (byte) n13;
                }
                // Both channels feed the one running maximum.
                if (n13 > this.peakValue) {
                    this.peakValue = n13;
                }
                if (n14 > 255) {
                    this.rightLevels[n6 + j] = -1;
                } else if (n14 < 0) {
                    this.rightLevels[n6 + j] = 0;
                } else {
                    this.rightLevels[n6 + j] = (byte) n14;
                }
                if (n14 > this.peakValue) {
                    this.peakValue = n14;
                }
                ++j;
                n7 = next;
            }
            // bandCount becomes the viewWidth / 4 history length.
            this.bandCount = viewWidth / 4;
        }
        // This runs even when viewWidth is still zero, averaging with the bandCount left by an
        // earlier call.
        if (this.bandCount > 0) {
            int sum = 0;
            for (int l = 0; l < this.bandCount; ++l) {
                sum += this.leftLevels[l];
            }
            final int n15 = sum / this.bandCount;
            if (n15 > 255) {
                this.averageLevel = -1;
            } else if (n15 < 0) {
                this.averageLevel = 0;
            } else {
                this.averageLevel = (byte) n15;
            }
        }
    }

    /**
     * Stores n band values for mode 1 and makes n the band count. n must be at most 512, the size
     * of targetLevels, or arraycopy throws. Nothing is redrawn here.
     */
    public final void updateFromFloats(final float[] array, final int n) {
        System.arraycopy(array, 0, this.targetLevels, 0, n);
        this.bandCount = n;
        if (this.bandCount > 0) {
            int sum = 0;
            for (int i = 0; i < this.bandCount; ++i) {
                // The average uses peakLevels, which onDraw updates from earlier targets, so it
                // reflects the values drawn before this call. Peaks of 0..1 map to 0..256.
                sum += (int) (this.peakLevels[i] * 256.0f);
            }
            final int n2 = sum / this.bandCount;
            if (n2 > 255) {
                this.averageLevel = -1;
            } else if (n2 < 0) {
                this.averageLevel = 0;
            } else {
                this.averageLevel = (byte) n2;
            }
        }
    }

    /**
     * Uses the same block averaging and scrolling as processByteSamples, but on n already decoded
     * 16-bit samples with n2 interleaved channels. Example: 1024 stereo samples give 1024 / 128 =
     * 8 new blocks.
     */
    public final void processShortSamples(final short[] array, final int n, final int n2) {
        final int viewWidth = this.viewWidth / 1;
        this.empty = false;
        if (this.viewWidth > 0) {
            final int n3 = Math.min(n / (n2 * 64), this.viewWidth / 4);
            final int n4 = this.viewWidth / 4 - n3;
            // Shift the level history left to make room for the new blocks
            System.arraycopy(this.leftLevels, n3, this.tempBuffer, 0, n4);
            System.arraycopy(this.tempBuffer, 0, this.leftLevels, 0, n4);
            System.arraycopy(this.rightLevels, n3, this.tempBuffer, 0, n4);
            System.arraycopy(this.tempBuffer, 0, this.rightLevels, 0, n4);
            int n5 = 0;
            int i = 0;
            while (i < n3) {
                int leftSum = 0;
                int rightSum = 0;
                int j = 0;
                int next;
                // Sum the absolute amplitudes of up to 64 frames per block
                while (true) {
                    if (j >= 64) {
                        next = n5;
                        break;
                    }
                    next = n5 + 1;
                    leftSum += Math.abs(array[n5]);
                    if (next >= n) {
                        break;
                    }
                    if (n2 > 1) {
                        rightSum += Math.abs(array[next]);
                        ++next;
                    }
                    if (next >= n) {
                        break;
                    }
                    ++j;
                    n5 = next;
                }
                final int n9 = leftSum / 256;
                final int n10 = rightSum / 256;
                final int n11 = n9 / 64;
                int n12;
                if (n2 > 1) {
                    n12 = n10 / 64;
                } else {
                    n12 = 0;
                }
                if (n11 > 255) {
                    this.leftLevels[n4 + i] = -1;
                } else if (n11 < 0) {
                    this.leftLevels[n4 + i] = 0;
                } else {
                    this.leftLevels[n4 + i] = (byte) n11;
                }
                if (n11 > this.peakValue) {
                    this.peakValue = n11;
                }
                if (n12 > 255) {
                    this.rightLevels[n4 + i] = -1;
                } else if (n12 < 0) {
                    this.rightLevels[n4 + i] = 0;
                } else {
                    this.rightLevels[n4 + i] = (byte) n12;
                }
                if (n12 > this.peakValue) {
                    this.peakValue = n12;
                }
                ++i;
                n5 = next;
            }
            this.bandCount = viewWidth / 4;
        }
        if (this.bandCount > 0) {
            int sum = 0;
            for (int k = 0; k < this.bandCount; ++k) {
                sum += this.leftLevels[k];
            }
            final int n13 = sum / this.bandCount;
            if (n13 > 255) {
                this.averageLevel = -1;
            } else if (n13 < 0) {
                this.averageLevel = 0;
            } else {
                this.averageLevel = (byte) n13;
            }
        }
    }

    /**
     * The next onDraw that has data consumes the flag and draws nothing beyond the ImageView's own
     * content. If the view is still unmeasured or empty, the flag waits for a later frame.
     */
    public final void skipNextFrame() {
        this.skipDraw = true;
        this.invalidate();
    }

    /**
     * Spreads one buffer across the width at one column per pixel instead of scrolling, and
     * overwrites the history from index 0. It does this only in mode 0. Example: 4096 mono samples
     * on an 800-pixel view give n4 = 5 frames per column and 800 columns.
     */
    public final void resampleShortSamples(final short[] array, final int n, final int n2) {
        final int n3 = this.viewWidth / 1;
        if (this.displayMode == 0 && n > 0 && n3 > 0) {
            int n4;
            if (n / n3 > 1) {
                n4 = n / n3;
            } else {
                n4 = 1;
            }
            int i;
            // With fewer samples than pixels, only n columns are filled, each from one frame.
            if ((i = n3) > n) {
                i = n;
            }
            int j = 0;
            int n5 = 0;
            while (n5 < i) {
                int rightSum = 0;
                int leftSum = 0;
                // Average n4 frames into one column
                for (int k = 0; k < n4; ++k) {
                    final int next = j + 1;
                    leftSum += Math.abs(array[j]);
                    if (n2 > 1) {
                        j = next + 1;
                        rightSum += Math.abs(array[next]);
                    } else {
                        j = next;
                    }
                }
                // Scaled as in the block paths, but the sum is divided by the n4 frames per column
                // instead of 64.
                final int n10 = leftSum / 256;
                final int rightScaled = rightSum / 256;
                final int n11 = n10 / n4;
                int n12;
                if (n2 > 1) {
                    n12 = rightScaled / n4;
                } else {
                    n12 = 0;
                }
                if (n11 > 255) {
                    this.leftLevels[n5] = -1;
                } else if (n11 < 0) {
                    this.leftLevels[n5] = 0;
                } else {
                    this.leftLevels[n5] = (byte) n11;
                }
                if (n11 > this.peakValue) {
                    this.peakValue = n11;
                }
                if (n12 > 255) {
                    this.rightLevels[n5] = -1;
                } else if (n12 < 0) {
                    this.rightLevels[n5] = 0;
                } else {
                    this.rightLevels[n5] = (byte) n12;
                }
                if (n12 > this.peakValue) {
                    this.peakValue = n12;
                }
                ++n5;
            }
            // With one column per pixel, onDraw's column width viewWidth / bandCount comes out as
            // 1 and is raised to 4, so columns past viewWidth / 4 are drawn beyond the right edge.
            this.bandCount = i;
        }
        if (this.bandCount > 0) {
            int sum = 0;
            for (int l = 0; l < this.bandCount; ++l) {
                sum += this.leftLevels[l];
            }
            final int n13 = sum / this.bandCount;
            if (n13 > 255) {
                this.averageLevel = -1;
            } else if (n13 < 0) {
                this.averageLevel = 0;
            } else {
                this.averageLevel = (byte) n13;
            }
        }
    }

    /**
     * Measures on the first pass, then draws the current mode from the shared level arrays.
     * Example: a view 808 wide and 400 high gives amplitudeRange and centerY of 190.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int displayMode = this.displayMode;
        // Both sizes below 2 mean the view is not yet measured. This pass only records the size
        // and draws nothing, and a view laid out at zero size measures again on every pass.
        if (this.viewWidth < 2 && this.viewHeight < 2) {
            this.viewWidth = this.getWidth();
            this.viewHeight = this.getHeight();
            this.amplitudeRange = this.getHeight() / 2 - 10;
            this.centerY = this.getHeight() / 2 - 10;
            if (this.viewWidth > 2048) {
                this.viewWidth = 2046;
            }
        } else if (this.viewWidth >= 0 && this.viewHeight >= 0 && this.bandCount > 0) {
            this.bounds.set(0, 0, this.viewWidth, this.viewHeight);
            if (this.skipDraw) {
                this.skipDraw = false;
            } else {
                if (displayMode == 0) {
                    final int n = this.viewWidth;
                    final int n2 = this.viewHeight / 2;
                    // Column width in pixels, at least 4, with a grid spacing n4 of twice that.
                    // Example: 800 pixels with 200 blocks give 4-pixel columns and an 8-pixel
                    // grid.
                    int n3 = this.viewWidth / this.bandCount;
                    if (n3 < 4) {
                        n3 = 4;
                    }
                    final int n4 = n3 * 2;
                    if (!this.empty) {
                        // Horizontal grid lines every n4 pixels, from centerY - amplitudeRange
                        // down over twice amplitudeRange.
                        for (int i = 0; i < this.amplitudeRange * 2; ++i) {
                            if (i % n4 == 0) {
                                canvas.drawLine(3.0f, (float) (this.centerY - this.amplitudeRange + i), this.viewWidth - 3.0f, (float) (this.centerY - this.amplitudeRange + i), this.gridPaint);
                            }
                        }
                        // Frame lines sit one grid step past the last inner line and are clamped
                        // to the view. With amplitudeRange 190 and n4 8, n5 = 23, the frame is 192
                        // pixels from centerY, and the top line at -2 clamps to 0.
                        final int n5 = this.amplitudeRange / n4;
                        int centerY;
                        if ((centerY = this.centerY - (n5 + 1) * n4) < 0) {
                            centerY = 0;
                        }
                        canvas.drawLine(3.0f, (float) centerY, this.viewWidth - 3.0f, (float) centerY, this.gridPaint);
                        int centerY2;
                        if ((centerY2 = this.centerY + (n5 + 1) * n4) >= this.viewHeight) {
                            centerY2 = this.viewHeight - 1;
                        }
                        canvas.drawLine(3.0f, (float) centerY2, this.viewWidth - 3.0f, (float) centerY2, this.gridPaint);
                        // Vertical line at x = 0, drawn only from the top frame down to centerY.
                        canvas.drawLine(0.0f, (float) (this.centerY - (n5 + 1) * n4), 0.0f, this.centerY, this.gridPaint);
                        for (int j = 3; j < this.viewWidth; ++j) {
                            if (j % n4 == 0) {
                                canvas.drawLine((float) j, (float) (this.centerY - (n5 + 1) * n4), (float) j, (float) (this.centerY + (n5 + 1) * n4), this.gridPaint);
                            }
                        }
                        // Right frame line one grid step past the last multiple of n4 inside the
                        // width.
                        final int n6 = this.viewWidth / n4;
                        canvas.drawLine((float) ((n6 + 1) * n4), (float) (this.centerY - (n5 + 1) * n4), (float) ((n6 + 1) * n4), (float) (this.centerY + (n5 + 1) * n4), this.gridPaint);
                    }
                    // Gradient through primaryColors along the vector from (0, 0) to (n3,
                    // amplitudeRange), tiled with REPEAT beyond it.
                    final LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, (float) n3, (float) this.amplitudeRange, this.primaryColors, null, Shader.TileMode.REPEAT);
                    this.barDrawable.getPaint().setColor(this.barColor);
                    // Each bar rises from mid-height by the left level and drops by the right
                    // level, scaled so 256 would reach amplitudeRange; the last entry is not
                    // drawn. Example: a left level of 64 with amplitudeRange 190 rises 64 × 190 /
                    // 256 = 47 pixels.
                    for (int k = 0; k < this.bandCount - 1; ++k) {
                        this.barDrawable.setBounds(n3 * k, n2 - this.leftLevels[k] * this.amplitudeRange / 256, n3 * k + n3, this.rightLevels[k] * this.amplitudeRange / 256 + n2);
                        this.barDrawable.getPaint().setShader((Shader) linearGradient);
                        this.barDrawable.draw(canvas);
                    }
                    this.barDrawable.getPaint().setColor(this.barColor);
                    this.linePaint.setColor(-1);
                    // White polyline one pixel above the bar tops, joining each left level to the
                    // next.
                    for (int l = 0; l < this.bandCount - 2; ++l) {
                        this.linePoints[l * 4] = (float) (n3 * l);
                        this.linePoints[l * 4 + 1] = (float) (n2 - this.leftLevels[l] * this.amplitudeRange / 256 - 1);
                        this.linePoints[l * 4 + 2] = (float) (n3 * (l + 1));
                        this.linePoints[l * 4 + 3] = (float) (n2 - this.leftLevels[l + 1] * this.amplitudeRange / 256 - 1);
                    }
                    // drawLines draws only the segments written in this frame.
                    canvas.drawLines(this.linePoints, 0, Math.max(0, this.bandCount - 2) * 4, this.linePaint);
                    this.linePaint.setColor(-16777216);
                    this.barDrawable.getPaint().setColor(this.barColor);
                    // Black polyline one pixel below the bar bottoms, tracing the right levels.
                    for (int n7 = 0; n7 < this.bandCount - 2; ++n7) {
                        this.linePoints[n7 * 4] = (float) (n3 * n7);
                        this.linePoints[n7 * 4 + 1] = (float) (this.rightLevels[n7] * this.amplitudeRange / 256 + n2 + 1);
                        this.linePoints[n7 * 4 + 2] = (float) (n3 * (n7 + 1));
                        this.linePoints[n7 * 4 + 3] = (float) (this.rightLevels[n7 + 1] * this.amplitudeRange / 256 + n2 + 1);
                    }
                    canvas.drawLines(this.linePoints, 0, Math.max(0, this.bandCount - 2) * 4, this.linePaint);
                } else if (displayMode == 1) {
                    final int n8 = this.viewWidth;
                    final int n9 = this.viewHeight;
                    // Band width in pixels with no minimum. With more bands than pixels it is 0,
                    // which skips the grid and gives zero-width bars.
                    final int n10 = this.viewWidth / this.bandCount;
                    // At 500 or more bands this returns before the bars, peaks and mode dots are
                    // drawn, and peakLevels do not decay.
                    if (this.bandCount >= 500) {
                        return;
                    }
                    if (!this.empty && n10 > 0) {
                        for (int n11 = 0; n11 < this.amplitudeRange * 2; ++n11) {
                            if (n11 % n10 == 0) {
                                canvas.drawLine(3.0f, (float) (this.centerY - this.amplitudeRange + n11), this.viewWidth - 3.0f, (float) (this.centerY - this.amplitudeRange + n11), this.gridPaint);
                            }
                        }
                        final int n12 = this.amplitudeRange / n10;
                        canvas.drawLine(3.0f, (float) (this.centerY - (n12 + 1) * n10), this.viewWidth - 3.0f, (float) (this.centerY - (n12 + 1) * n10), this.gridPaint);
                        canvas.drawLine(3.0f, (float) (this.centerY + (n12 + 1) * n10), this.viewWidth - 3.0f, (float) (this.centerY + (n12 + 1) * n10), this.gridPaint);
                        canvas.drawLine(0.0f, (float) (this.centerY - (n12 + 1) * n10), 0.0f, this.centerY, this.gridPaint);
                        for (int n13 = 3; n13 < this.viewWidth; ++n13) {
                            if (n13 % n10 == 0) {
                                canvas.drawLine((float) n13, (float) (this.centerY - (n12 + 1) * n10), (float) n13, (float) (this.centerY + (n12 + 1) * n10), this.gridPaint);
                            }
                        }
                    }
                    // n14 is the baseline at twice amplitudeRange and n15 is the full bar height.
                    // Bars stand on y = n14 + 5, and since centerY equals amplitudeRange, a value
                    // of 1.0 reaches y = 5.
                    final int n14 = this.centerY + this.amplitudeRange;
                    final int n15 = this.amplitudeRange * 2;
                    final LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, (float) n10, (float) this.amplitudeRange, this.primaryColors, null, Shader.TileMode.CLAMP);
                    final LinearGradient linearGradient3 = new LinearGradient(0.0f, 0.0f, (float) n10, (float) this.amplitudeRange, this.secondaryColors, null, Shader.TileMode.CLAMP);
                    // Draw the falling peak segments between the peak and the current level
                    for (int n16 = 0; n16 < this.bandCount; ++n16) {
                        // Segments are drawn only while the peak is above a non-zero target, so a
                        // target of exactly 0 hides them.
                        if (this.peakLevels[n16] > this.targetLevels[n16] && this.targetLevels[n16] > 0.0f) {
                            this.barDrawable.getPaint().setColor(2146410303);
                            // Starts at the peak rounded down to a 0.05 step and draws one segment
                            // per step, each 0.05 of the height with a 1-pixel gap, until the next
                            // step would fall below the target. Example: peak 0.62 and target 0.42
                            // draw 0.60 to 0.55, 0.55 to 0.50 and 0.50 to 0.45.
                            float n17 = this.peakLevels[n16] - this.peakLevels[n16] % 0.05f;
                            while (true) {
                                final int left = n16 * n10 + 3;
                                final int top = n14 + 5 - (int) (n15 * n17) + 1;
                                final int right = n16 * n10 + 3 + n10 - 3;
                                n17 -= 0.05f;
                                if (n17 < this.targetLevels[n16]) {
                                    break;
                                }
                                this.barDrawable.setBounds(left, top, right, n14 + 5 - (int) (n15 * n17));
                                this.barDrawable.draw(canvas);
                            }
                        }
                    }
                    // Bars run from the baseline up to the target times the full height, leaving a
                    // 3-pixel gap at the left of each band.
                    for (int n19 = 0; n19 < this.bandCount; ++n19) {
                        this.barDrawable.setBounds(3 + n19 * n10, n14 + 5 - (int) (this.targetLevels[n19] * n15), 3 + n19 * n10 + n10 - 3, n14 + 5);
                        this.barDrawable.getPaint().setShader((Shader) linearGradient2);
                        this.barDrawable.draw(canvas);
                    }
                    // Decay happens after drawing. A target more than 0.05 above the peak resets
                    // the peak to it; otherwise the peak falls 0.05, floored at 0, even when the
                    // target sits just above it. Example: peak 0.50 with target 0.52 becomes 0.45.
                    for (int n20 = 0; n20 < this.bandCount; ++n20) {
                        if (this.targetLevels[n20] > this.peakLevels[n20] + 0.05f) {
                            this.peakLevels[n20] = this.targetLevels[n20];
                        } else {
                            this.peakLevels[n20] = this.peakLevels[n20] - 0.05f;
                        }
                        if (this.peakLevels[n20] < 0.0f) {
                            this.peakLevels[n20] = 0.0f;
                        }
                    }
                } else if (displayMode == 2) {
                    // The left level draws a band between 1/8 and 3/8 of the height and the right
                    // level one between 5/8 and 7/8, each reaching the same length both ways from
                    // the centre.
                    this.barDrawable.getPaint().setColor(this.highlightColor);
                    this.barDrawable.getPaint().setAlpha(255);
                    // Half-length in pixels. Example: width 808 and level 128 give 128 × 800 / 256
                    // = 400, ending 4 pixels from each edge.
                    final int n21 = this.leftLevel * (this.viewWidth - 8) / 256;
                    int leftStart = this.viewWidth / 2 - n21;
                    if (leftStart < 0) {
                        leftStart = 0;
                    }
                    final int n23 = this.viewHeight / 8;
                    final int n24 = this.viewHeight * 3 / 8;
                    this.barDrawable.setBounds(leftStart, n23, this.viewWidth / 2, n24);
                    // The two halves use the same colours with the gradient's x direction
                    // reversed, tiled with MIRROR.
                    final LinearGradient linearGradient4 = new LinearGradient(0.0f, 0.0f, (float) n21, (float) n23, this.primaryColors, null, Shader.TileMode.MIRROR);
                    this.barDrawable.getPaint().setShader((Shader) linearGradient4);
                    this.barDrawable.draw(canvas);
                    int viewWidth = this.viewWidth / 2 + n21;
                    if (viewWidth > this.viewWidth) {
                        viewWidth = this.viewWidth;
                    }
                    this.barDrawable.setBounds(this.viewWidth / 2, n23, viewWidth, n24);
                    final LinearGradient linearGradient5 = new LinearGradient((float) n21, 0.0f, 0.0f, (float) n23, this.primaryColors, null, Shader.TileMode.MIRROR);
                    this.barDrawable.getPaint().setShader((Shader) linearGradient5);
                    this.barDrawable.draw(canvas);
                    final int n25 = this.rightLevel * (this.viewWidth - 8) / 256;
                    int rightStart = this.viewWidth / 2 - n25;
                    if (rightStart < 0) {
                        rightStart = 0;
                    }
                    final int n27 = this.viewHeight;
                    final int n28 = this.viewHeight * 5 / 8;
                    final int n29 = this.viewHeight * 7 / 8;
                    this.barDrawable.setBounds(rightStart, n28, this.viewWidth / 2, n29);
                    // The right channel reuses the gradients sized from the left half-length.
                    this.barDrawable.getPaint().setShader((Shader) linearGradient4);
                    this.barDrawable.draw(canvas);
                    int n30;
                    // n30 is the larger half-length; tick lines run out to it.
                    if (n21 < n25) {
                        n30 = n25;
                    } else {
                        n30 = n21;
                    }
                    int viewWidth2 = this.viewWidth / 2 + n25;
                    if (viewWidth2 > this.viewWidth) {
                        viewWidth2 = this.viewWidth;
                    }
                    this.barDrawable.setBounds(this.viewWidth / 2, n28, viewWidth2, n29);
                    this.barDrawable.getPaint().setShader((Shader) linearGradient5);
                    this.barDrawable.draw(canvas);
                    // Centre line two pixels wide, from y = 4 to 8 pixels above the bottom.
                    this.barDrawable.setBounds(this.viewWidth / 2 - 1, 4, this.viewWidth / 2 + 1, this.viewHeight - 8);
                    this.barDrawable.getPaint().setColor(-16777216);
                    this.barDrawable.getPaint().setAlpha(255);
                    this.barDrawable.draw(canvas);
                    int n31 = 0;
                    // Lines every 32 pixels each side of the centre while another whole step fits
                    // within n30; offset 0 repeats the centre line. Example: n30 = 400 draws
                    // offsets 0 to 352, giving 11 ticks per side.
                    while (n31 + 32 <= n30) {
                        this.barDrawable.setBounds(this.viewWidth / 2 - 1 + n31, 4, this.viewWidth / 2 + 1 + n31, this.viewHeight - 8);
                        this.barDrawable.draw(canvas);
                        this.barDrawable.setBounds(this.viewWidth / 2 - 1 - n31, 4, this.viewWidth / 2 + 1 - n31, this.viewHeight - 8);
                        this.barDrawable.draw(canvas);
                        n31 += 32;
                    }
                } else if (displayMode == 6) {
                    final int n32 = this.viewWidth;
                    final int n33 = this.viewHeight / 2;
                    int n34 = this.viewWidth / this.bandCount;
                    if (n34 < 4) {
                        n34 = 4;
                    }
                    final LinearGradient linearGradient6 = new LinearGradient(0.0f, 0.0f, (float) n34, (float) this.amplitudeRange, this.primaryColors, null, Shader.TileMode.REPEAT);
                    this.barDrawable.getPaint().setColor(this.barColor);
                    for (int n35 = 0; n35 < this.bandCount - 1; ++n35) {
                        this.barDrawable.setBounds(n34 * n35, n33 - this.leftLevels[n35] * this.amplitudeRange / 256, n34 * n35 + n34, this.rightLevels[n35] * this.amplitudeRange / 256 + n33);
                        this.barDrawable.getPaint().setShader((Shader) linearGradient6);
                        this.barDrawable.draw(canvas);
                    }
                    this.barDrawable.getPaint().setColor(this.barColor);
                    this.linePaint.setColor(-1);
                    for (int n36 = 0; n36 < this.bandCount - 2; ++n36) {
                        this.linePoints[n36 * 4] = (float) (n34 * n36);
                        this.linePoints[n36 * 4 + 1] = (float) (n33 - this.leftLevels[n36] * this.amplitudeRange / 256 - 1);
                        this.linePoints[n36 * 4 + 2] = (float) (n34 * (n36 + 1));
                        this.linePoints[n36 * 4 + 3] = (float) (n33 - this.leftLevels[n36 + 1] * this.amplitudeRange / 256 - 1);
                    }
                    canvas.drawLines(this.linePoints, 0, Math.max(0, this.bandCount - 2) * 4, this.linePaint);
                    this.linePaint.setColor(-16777216);
                    this.barDrawable.getPaint().setColor(this.barColor);
                    for (int n37 = 0; n37 < this.bandCount - 2; ++n37) {
                        this.linePoints[n37 * 4] = (float) (n34 * n37);
                        this.linePoints[n37 * 4 + 1] = (float) (this.rightLevels[n37] * this.amplitudeRange / 256 + n33 + 1);
                        this.linePoints[n37 * 4 + 2] = (float) (n34 * (n37 + 1));
                        this.linePoints[n37 * 4 + 3] = (float) (this.rightLevels[n37 + 1] * this.amplitudeRange / 256 + n33 + 1);
                    }
                    canvas.drawLines(this.linePoints, 0, Math.max(0, this.bandCount - 2) * 4, this.linePaint);
                }
                // Mode indicator dots along the bottom edge
                if (displayMode == 0) {
                    // Three 16 × 4 dots centred on the bottom edge, with the current mode's dot in
                    // activeButtonPaint. Paint.set copies every attribute of the source paint,
                    // replacing the gradient shader the bars left on the shared drawable.
                    this.barDrawable.setBounds(this.viewWidth / 2 - 28, this.viewHeight - 4, this.viewWidth / 2 - 12, this.viewHeight);
                    this.barDrawable.getPaint().set(this.activeButtonPaint);
                    this.barDrawable.draw(canvas);
                    this.barDrawable.setBounds(this.viewWidth / 2 - 8, this.viewHeight - 4, this.viewWidth / 2 + 8, this.viewHeight);
                    this.barDrawable.getPaint().set(this.buttonPaint);
                    this.barDrawable.draw(canvas);
                    this.barDrawable.setBounds(this.viewWidth / 2 + 12, this.viewHeight - 4, this.viewWidth / 2 + 28, this.viewHeight);
                    this.barDrawable.getPaint().set(this.buttonPaint);
                    this.barDrawable.draw(canvas);
                } else if (displayMode == 1) {
                    this.barDrawable.setBounds(this.viewWidth / 2 - 28, this.viewHeight - 4, this.viewWidth / 2 - 12, this.viewHeight);
                    this.barDrawable.getPaint().set(this.buttonPaint);
                    this.barDrawable.draw(canvas);
                    this.barDrawable.setBounds(this.viewWidth / 2 - 8, this.viewHeight - 4, this.viewWidth / 2 + 8, this.viewHeight);
                    this.barDrawable.getPaint().set(this.activeButtonPaint);
                    this.barDrawable.draw(canvas);
                    this.barDrawable.setBounds(this.viewWidth / 2 + 12, this.viewHeight - 4, this.viewWidth / 2 + 28, this.viewHeight);
                    this.barDrawable.getPaint().set(this.buttonPaint);
                    this.barDrawable.draw(canvas);
                } else if (displayMode == 2) {
                    this.barDrawable.setBounds(this.viewWidth / 2 - 28, this.viewHeight - 4, this.viewWidth / 2 - 12, this.viewHeight);
                    this.barDrawable.getPaint().set(this.buttonPaint);
                    this.barDrawable.draw(canvas);
                    this.barDrawable.setBounds(this.viewWidth / 2 - 8, this.viewHeight - 4, this.viewWidth / 2 + 8, this.viewHeight);
                    this.barDrawable.getPaint().set(this.buttonPaint);
                    this.barDrawable.draw(canvas);
                    this.barDrawable.setBounds(this.viewWidth / 2 + 12, this.viewHeight - 4, this.viewWidth / 2 + 28, this.viewHeight);
                    this.barDrawable.getPaint().set(this.activeButtonPaint);
                    this.barDrawable.draw(canvas);
                }
            }
        }
    }

    /**
     * Handles a gesture only when at least two entries exist and the mode is not 6; otherwise it
     * returns false.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean b = true;
        if (this.bandCount >= 2 && this.displayMode != 6) {
            // ACTION_MOVE returns false. Only the down and up positions matter.
            if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                // Down records the start position and the id of the first pointer.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    this.touchDownY = motionEvent.getY();
                    this.touchDownX = motionEvent.getX();
                    this.pointerId = motionEvent.getPointerId(0);
                    return b;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A mostly horizontal swipe cycles through the display modes
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.pointerId >= 0) {
                        // The pointer is found by its id in case its index changed; if it is gone,
                        // the mode is left unchanged.
                        final int pointerIndex = motionEvent.findPointerIndex(this.pointerId);
                        if (pointerIndex >= 0) {
                            final int n = (int) (motionEvent.getY(pointerIndex) - this.touchDownY);
                            final int n2 = (int) (motionEvent.getX(pointerIndex) - this.touchDownX);
                            // A swipe counts only when horizontal travel exceeds five times the
                            // vertical. Example: from x 300 to x 200 with 10 pixels of vertical
                            // drift, |dx| = 100 beats 50 and the mode advances. Any dx below 3
                            // advances, including 1 or 2 with no vertical drift, and larger dx
                            // steps back.
                            if (Math.abs(n2) > Math.abs(n) * 5) {
                                if (n2 < 3) {
                                    // No invalidate follows, so the new mode appears at the next
                                    // redraw.
                                    ++this.displayMode;
                                    if (this.displayMode > 2) {
                                        this.displayMode = 0;
                                    }
                                } else {
                                    --this.displayMode;
                                    if (this.displayMode < 0) {
                                        this.displayMode = 2;
                                    }
                                }
                            }
                        }
                    }
                    // Both up and cancel end the gesture and clear the stored id.
                    this.pointerId = -1;
                    return b;
                }
            }
            b = false;
        } else {
            b = false;
        }
        return b;
    }
}
