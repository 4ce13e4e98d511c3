/*
 * Draws time-synced lyrics on an Android view, over an optional centered background bitmap and two
 * captions on the bottom edge. setLyrics hands over an AudioEngine and caches its duration, and
 * setCurrentTime stores the time used for lookups. onDraw then asks the engine for the current
 * line index, the played share of that line, the list of line start times and each line's text,
 * and uses these to place every line vertically. State set from outside picks the rendering:
 * currentIndex and markFinished choose between a highlighted-line layout with a time header and a
 * scrolling active/next/other layout, and markNotFound swaps the latter for a fixed message.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import com.garmetec.img.ImageEffects;

public final class LyricView2 extends View {
    public long timeOffset = 0L;
    /**
     * Chooses the layout in onDraw: at zero or above, and while finished is still 0, the
     * highlighted-line layout is used. The constructor leaves it at -1 and no method here changes
     * it, so a caller must set it to get that layout.
     */
    public int currentIndex = -1;
    private int scrollOffset = 0;
    /**
     * Set to 1 by markFinished and never reset by this class; any nonzero value keeps onDraw out
     * of the highlighted-line layout.
     */
    private int finished = 0;
    private int lineGap = 10;
    /**
     * Cleared by markNotFound; when false, the branch that would draw the three-tier layout draws
     * a fixed message instead.
     */
    private boolean hasLyrics = true;
    /**
     * Supplies line times, indexes, texts and durations for drawing; while null, onDraw draws only
     * the background and captions.
     */
    private AudioEngine lyrics = null;
    public long lastTime = 0L;
    public int lastIndex = -1;

    /**
     * currentTime drives the played fraction of the current line, while displayTime drives the
     * highlighted layout's line lookup and time header; setCurrentTime keeps the two equal.
     */
    private long currentTime = 0L;
    /**
     * totalDuration and baseDuration both receive the engine's duration in setLyrics and are
     * zeroed by clear; onDraw reads neither.
     */
    private long totalDuration = 0L;
    private long baseDuration = 0L;
    private long displayTime = 0L;
    private Paint rightTextPaint = null;
    private Paint leftTextPaint = null;
    private Paint backgroundPaint = null;
    private Paint headerPaint = null;
    private Paint headerShadowPaint = null;
    private Paint farPaint = null;
    /**
     * From here on, each text paint has a shadow twin that is drawn first at a small
     * right-and-down offset, with the main text drawn over it.
     */
    private Paint nextPaint = null;
    private Paint nextShadowPaint = null;
    private Paint otherPaint = null;
    private Paint otherShadowPaint = null;
    private Paint activePaint = null;
    private Paint activeShadowPaint = null;
    private int lineColor;
    private int activeColor;
    private int textSize;
    private int titleSize;
    private int titleColor;
    private String rightText;
    private String leftText;
    private String infoText;
    private int extraOffset;
    private boolean showBackground;
    /**
     * The background's size before scaling, followed by the top-left offset that centers the
     * scaled copy; onDraw sets all four.
     */
    private int bgHeight;
    private int bgLeft;
    private int bgTop;
    private int bgWidth;
    /**
     * scaledBackground is the view-fitted copy drawn each frame. sourceBackground is consumed by
     * the next onDraw, which scales it into scaledBackground, then recycles and clears it.
     */
    Bitmap scaledBackground;
    Bitmap sourceBackground;

   public LyricView2(Context context) {
        super(context);
       this.lineColor = -1;
       this.activeColor = -256;
       this.textSize = 12;
       this.titleSize = 20;
       this.titleColor = -1;
       this.rightText = "";
       this.leftText = "";
       this.infoText = "";
       this.extraOffset = 0;
       this.showBackground = true;
       this.scaledBackground = null;
       this.sourceBackground = null;
        this.lastTime = 0L;
        this.hasLyrics = true;
        if(this.farPaint == null) {
            this.farPaint = new Paint();
        }

        if(this.rightTextPaint == null) {
            this.rightTextPaint = new Paint();
        }

       if(this.backgroundPaint == null) {
           this.backgroundPaint = new Paint();
       }

       if(this.headerPaint == null) {
           this.headerPaint = new Paint();
       }

       if(this.headerShadowPaint == null) {
           this.headerShadowPaint = new Paint();
       }

       if(this.leftTextPaint == null) {
           this.leftTextPaint = new Paint();
       }

       if(this.nextPaint == null) {
           this.nextPaint = new Paint();
       }

       if(this.nextShadowPaint == null) {
           this.nextShadowPaint = new Paint();
       }

       if(this.otherPaint == null) {
           this.otherPaint = new Paint();
       }

       if(this.otherShadowPaint == null) {
           this.otherShadowPaint = new Paint();
       }

       if(this.activePaint == null) {
           this.activePaint = new Paint();
       }

       if(this.activeShadowPaint == null) {
           this.activeShadowPaint = new Paint();
       }

       // Alpha is set after setColor because setColor also replaces the alpha channel. Far lines
       // at 96 are the faintest, other lines are 160 and the next line is 208.
       this.farPaint.setColor(this.lineColor);
       this.farPaint.setAlpha(96);
       this.farPaint.setTextSize((float)this.textSize);
       this.farPaint.setTextAlign(Paint.Align.CENTER);
       this.rightTextPaint.setColor(this.titleColor);
       this.rightTextPaint.setAlpha(239);
       this.rightTextPaint.setTextSize((float)this.titleSize);
       this.rightTextPaint.setTextAlign(Paint.Align.RIGHT);
       this.headerPaint.setColor(-16711936);
       this.headerPaint.setAlpha(239);
       this.headerPaint.setTextSize(30.0f);
       this.headerPaint.setTextAlign(Paint.Align.LEFT);
       this.headerShadowPaint.setColor(-16777216);
       this.headerShadowPaint.setAlpha(239);
       this.headerShadowPaint.setTextSize(30.0f);
       this.headerShadowPaint.setTextAlign(Paint.Align.LEFT);
       this.leftTextPaint.setColor(this.titleColor);
       this.leftTextPaint.setAlpha(239);
       this.leftTextPaint.setTextSize((float)this.titleSize);
       this.leftTextPaint.setTextAlign(Paint.Align.LEFT);
       // The background bitmap is drawn through this paint at alpha 127, so it shows half
       // transparent under the lyrics.
       this.backgroundPaint.setColor(0xA08080E0);
       this.backgroundPaint.setAlpha(127);
       this.nextPaint.setColor(this.lineColor);
       this.nextPaint.setAlpha(208);
       this.nextPaint.setTextSize((float)(this.textSize*3/2));
       this.nextPaint.setTextAlign(Paint.Align.CENTER);
       this.nextShadowPaint.setColor(-16777216);
       this.nextShadowPaint.setAlpha(208);
       this.nextShadowPaint.setTextSize((float)(this.textSize*3/2));
       this.nextShadowPaint.setTextAlign(Paint.Align.CENTER);
       this.otherPaint.setColor(this.lineColor);
       this.otherPaint.setAlpha(160);
       this.otherPaint.setTextSize((float)(this.textSize*3/2));
       this.otherPaint.setTextAlign(Paint.Align.CENTER);
       this.otherShadowPaint.setColor(-16777216);
       this.otherShadowPaint.setAlpha(160);
       this.otherShadowPaint.setTextSize((float)(this.textSize*3/2));
       this.otherShadowPaint.setTextAlign(Paint.Align.CENTER);
       // The active pair gets no setAlpha call, so its alpha comes from the color value alone.
       this.activePaint.setColor(this.activeColor);
       this.activePaint.setTextSize((float)(this.textSize*2));
       this.activePaint.setTextAlign(Paint.Align.CENTER);
       this.activeShadowPaint.setColor(-16777216);
       this.activeShadowPaint.setTextSize((float)(this.textSize*2));
       this.activeShadowPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Drops the engine so onDraw skips lyric drawing; currentIndex, finished and hasLyrics keep
     * their values.
     */
    public final void clear() {
        this.lyrics = null;
        this.baseDuration = this.totalDuration = 0L;
    }

    /**
     * Both times get the same value, and no redraw is requested here, so the new position appears
     * only on the next draw that something else triggers.
     */
    public final void setCurrentTime(long time) {
        this.currentTime = time;
        this.displayTime = time;
    }

    /**
     * A null engine is accepted and yields duration 0, the same state clear leaves, apart from the
     * log line printed below.
     */
    public final void setLyrics(AudioEngine lyrics) {
        this.lyrics = lyrics;
        if (this.lyrics != null) {
            this.totalDuration = lyrics.getDuration();
        } else {
            this.totalDuration = 0L;
        }
        this.baseDuration = this.totalDuration;
        System.out.println("设置歌词 time="+this.totalDuration);
    }

    /**
     * After this call onDraw no longer uses the highlighted-line layout, since finished is never
     * set back to 0 here.
     */
    public final void markFinished() {
        this.finished = 1;
    }

    /**
     * The message only appears while an engine is set and currentIndex is below zero or
     * markFinished has been called.
     */
    public final void markNotFound() {
        this.hasLyrics = false;
    }

    @Override protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        System.out.println("draw t="+this.currentTime);
        // Scaling runs once for each bitmap placed in sourceBackground, on the first draw after it
        // is set, using the view's size at that moment.
        if (this.sourceBackground != null) {
            if (this.scaledBackground != null) {
                this.scaledBackground.recycle();
                this.scaledBackground = null;
            }

            new ImageEffects();
            this.bgWidth = this.sourceBackground.getWidth();
            this.bgHeight = this.sourceBackground.getHeight();
            // This is the width the image would have at full view height. If that is narrower than
            // the view, the image is scaled to the view height; otherwise it is scaled to the view
            // width with proportional height. Example: a 480x800 view and a 1000x500 image give
            // 800*1000/500 = 1600, which is too wide, so the image becomes 480x240 and sits at top
            // offset (800-240)/2 = 280.
            int scaledWidth = this.getHeight() * this.bgWidth / this.bgHeight;
            if (scaledWidth < this.getWidth()) {
                this.scaledBackground = Bitmap.createScaledBitmap(this.sourceBackground, scaledWidth,
                        this.getHeight(), true);
            } else {
                this.scaledBackground = Bitmap.createScaledBitmap(this.sourceBackground, this
                        .getWidth(), this.getWidth() * this.bgHeight / this.bgWidth, true);
            }

            // The supplied bitmap is recycled here, so whoever set it must not draw it anywhere
            // else afterwards.
            this.sourceBackground.recycle();
            this.sourceBackground = null;
            this.bgLeft = (this.getWidth() - this.scaledBackground.getWidth()) / 2;
            this.bgTop = (this.getHeight() - this.scaledBackground.getHeight()) / 2;
        }

        if (this.scaledBackground != null && this.showBackground ) {
            canvas.drawBitmap(this.scaledBackground, (float)this.bgLeft, (float)this.bgTop, this.backgroundPaint);
        }

        // Each caption uses the view's bottom edge as its baseline, and the right one ends 4 px
        // from the right edge; strings of one character or less are skipped.
        if (this.rightText.length() > 1) {
            this.getWidth();
            canvas.drawText(this.rightText, (float)(this.getWidth() - 4), (float)this.getHeight(),
                    this.rightTextPaint);
        }

        if (this.leftText.length() > 1) {
            canvas.drawText(this.leftText, 0f, (float)this.getHeight(), this.leftTextPaint);
        }

        if (this.lyrics != null) {
            // The highlighted layout needs currentIndex >= 0 and finished still 0; otherwise
            // control falls to the message or the three-tier layout.
            if (this.currentIndex >= 0 && this.finished == 0) {
                // Any exception from the engine during layout ends lyric drawing for this frame,
                // and lines already drawn stay on the canvas.
                try {
                    int index = this.lyrics.getLineIndex(this.displayTime);
                    // Each earlier line occupies textSize*9/4 px, so the list is shifted up by
                    // index such rows plus the played share of the current row, which keeps the
                    // current line near mid-height and scrolls it smoothly. With textSize 12 and
                    // height 800, index 3 half played gives 400 - 81 - (int)(27*0.5) = 306.
                    int y = this.getHeight() / 2 - (index * this.textSize * 9 / 4) - (int)
                            (this.textSize * 9 / 4 * ((float)this.lyrics.getLineElapsed(this.currentTime) / (float)this.lyrics.getLineDuration(this.currentTime)));
                    Long[] lineTimes = this.lyrics.getLineTimes();
                    int centerX = this.getWidth() / 2;
                    // Lines are laid out in the order getLineTimes returns them, and each line is
                    // matched to the current one by its engine index, not by loop position.
                    for (Long lineTime : lineTimes) {
                        String text;
                        // empty lines are shown as a placeholder
                        if (this.lyrics.getLineText(lineTime.longValue()).length() <= 0) {
                            text = "-~⊙ō⊙~-";
                        } else {
                            text = this.lyrics.getLineText(lineTime.longValue());
                        }
                        // The current line advances y by textSize*15/4 (45 px at size 12) instead
                        // of 27 to make room for its larger type. Lines above it use the normal
                        // step, so the shift computed above still brings it to mid-height.
                        if (this.lyrics.getLineIndex(lineTime.longValue()) == index) {
                            ShapeDrawable highlightBar = new ShapeDrawable(new RectShape());
                            // A 4 px bar spans the width and is centered on the active line's
                            // baseline y+textSize. It is drawn before the line's text, so the text
                            // paints over it.
                            highlightBar.setBounds(2, y + this.textSize - 2, this.getWidth() - 2, y + this
                                    .textSize + 2);
                            // The time header's baseline sits at y - textSize, one text size above
                            // the line's own baseline, and its shadow is 2 px right and down.
                            String time = AudioEngine.formatTime((int) this.displayTime);
                            canvas.drawText(time,4.0f, y + this .textSize - (this.textSize *
                                    2) + 2, this.headerShadowPaint);
                            canvas.drawText(time, 2.0f, y + this.textSize - (this.textSize *
                                    2), this.headerPaint);
                            highlightBar.getPaint().setColor(-16711936);
                            highlightBar.draw(canvas);
                            canvas.drawText(text, (float)(centerX + 2), y + this.textSize + 2,
                                    this.activeShadowPaint);
                            canvas.drawText(text, (float)centerX, y + this.textSize, this.activePaint);
                            y += this.textSize * 15 / 4;
                        } else {
                            canvas.drawText(text, (float)(centerX + 2), y + this.textSize / 4 + 2,
                                    this.otherShadowPaint);
                            canvas.drawText(text, (float)centerX, y + this.textSize / 4, this.otherPaint);
                            y += this.textSize * 9 / 4;
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (!this.hasLyrics) {
                // The message is centered horizontally, 2*textSize below the middle (24 px at size
                // 12), using the active paints.
                int centerX = this.getWidth() / 2;
                int textY = this.getHeight() / 2 + (this.textSize * 2);
                canvas.drawText("没有发现歌词", (float)(centerX + 2), (float)(textY + 2),
                        this.activeShadowPaint);
                canvas.drawText("没有发现歌词", (float)centerX, (float)textY, this.activePaint);
            } else {
                try {
                    int index = this.lyrics.getLineIndex(this.currentTime);
                    // Here, earlier lines each step textSize*3/2 (18 px at size 12), so the
                    // centering shift uses that step instead. Index 3, one third played, at height
                    // 800 gives 400 - 54 - (int)(18*0.333) = 340.
                    int y = this.getHeight() / 2 - (index * this.textSize * 3 / 2) - (int)
                            (this.textSize * 3 / 2 * ((float)this.lyrics.getLineElapsed(this.currentTime) /
                                    (float)this.lyrics.getLineDuration(this.currentTime)));
                    Long[] lineTimes = this.lyrics.getLineTimes();
                    int centerX = this.getWidth() / 2;
                    for (Long lineTime : lineTimes) {
                        String text;
                        if (this.lyrics.getLineText(lineTime.longValue()).length() <= 0) {
                            text = "-~⊙ō⊙~-";
                        } else {
                            text = this.lyrics.getLineText(lineTime.longValue());
                        }
                        if (this.lyrics.getLineIndex(lineTime.longValue()) == index) {
                            canvas.drawText(text, (float)(centerX + 2), y + this.textSize + 2,
                                    this.activeShadowPaint);
                            canvas.drawText(text, (float)centerX, y + this.textSize, this.activePaint);
                            y += this.textSize * 9 / 4;
                        } else if (this.lyrics.getLineIndex(lineTime.longValue()) == index + 1) {
                            canvas.drawText(text, (float)(centerX + 2), y + this.textSize / 2 + 2,
                                    this.nextShadowPaint);
                            canvas.drawText(text, (float)centerX, y + this.textSize / 2, this.nextPaint);
                            y += this.textSize * 2;
                        } else {
                            // Far lines get no shadow pass.
                            canvas.drawText(text, (float)centerX, (float)y, this.farPaint);
                            y += this.textSize * 3 / 2;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
