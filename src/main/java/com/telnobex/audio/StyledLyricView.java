/*
 * Draws time-synced lyrics from an AudioEngine on an Android view, over an optional centered
 * background bitmap and two captions on the bottom edge. setLyrics supplies the engine and caches
 * its duration. setCurrentTime stores the position, makes the lyrics visible and requests a
 * redraw, while hide blanks them with another redraw. onDraw uses the highlighted-line layout with
 * a time header when currentIndex is zero or more and markFinished has not been called; otherwise,
 * while visible, it shows a fixed message after markNotFound or a scrolling current/next/other
 * layout. Touch events are never consumed.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.MotionEvent;
import android.view.View;
import com.garmetec.img.ImageEffects;

public final class StyledLyricView extends View {
    public long timeOffset = 0;
    /**
     * Chooses the highlighted-line layout when zero or above and finished is still 0. It starts at
     * -1 and only outside code changes it.
     */
    public int currentIndex = -1;
    private int scrollOffset = 0;
    /**
     * markFinished sets this to 1 and nothing here resets it, so the highlighted layout is then
     * skipped for good.
     */
    private int finished = 0;
    private int lineGap = 10;
    /**
     * When false, the visible non-highlighted branch draws a fixed message instead of lyric lines.
     */
    private boolean hasLyrics = true;
    /**
     * While null, onDraw draws only the background and captions.
     */
    private AudioEngine lyrics = null;
    public long lastTime = 0;
    public int lastIndex = -1;

    /**
     * currentTime gives the played share of the current line, and displayTime gives the
     * highlighted layout's line lookup and time header; setCurrentTime writes both.
     */
    private long currentTime = 0;
    private long totalDuration =0;
    private long baseDuration =0;
    private long displayTime =0;
    private Paint rightTextPaint = null;
    private Paint leftTextPaint = null;
    private Paint backgroundPaint = null;
    private Paint headerPaint = null;
    private Paint headerShadowPaint = null;
    private Paint farPaint = null;
    private Paint nextPaint = null;
    private Paint nextShadowPaint = null;
    private Paint otherPaint = null;
    private Paint otherShadowPaint = null;
    private Paint activePaint = null;
    private Paint activeShadowPaint = null;
    private int farColor;
    private int highlightColor;
    private int textSize;
    private int titleSize;
    private int titleColor;
    private String rightText;
    private String leftText;
    private String infoText;
    private int extraOffset;
    private boolean showBackground;
    private int bgHeight;
    private int bgLeft;
    private int bgTop;
    private int bgWidth;
    /**
     * scaledBackground is the copy drawn each frame; sourceBackground is scaled into it on the
     * next draw, then recycled and cleared.
     */
    Bitmap scaledBackground;
    Bitmap sourceBackground;
    /**
     * shadowColor backs every shadow paint except the header shadow; lineColor backs the next and
     * other lines, and activeColor the current line.
     */
    private int shadowColor;
    private int lineColor;
    private int activeColor;
    /**
     * Gates only the message and three-tier layouts; the highlighted layout draws regardless of
     * this flag.
     */
    private boolean lyricsVisible;

    /**
     * textSize 16 sizes only the far paint and sets all spacing in onDraw. Next and other lines
     * are fixed at 22 px and the active line at 26, so changing textSize moves lines without
     * resizing most of them.
     */
    public StyledLyricView(Context context) {
        super(context);
        this.farColor = -1;
        this.highlightColor = -8409089;
        this.textSize = 16;
        this.titleSize = 20;
        this.titleColor = -1;
        this.rightText = "";
        this.leftText = "";
        this.infoText = "";
        this.extraOffset = 0;
        this.showBackground = true;
        this.scaledBackground = null;
        this.sourceBackground = null;
        this.farColor = 0xFFFFFFF;
        this.shadowColor = -1358954496;
        this.lineColor = -1342177281;
        this.activeColor = -129;
        this.lastTime = 0;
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

        this.farPaint.setColor(this.farColor);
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
        this.backgroundPaint.setColor(0xA08080E0);
        this.backgroundPaint.setAlpha(127);
        // The next and other paints share color, shadow and size, so the next line differs from
        // the rest only in vertical offset and row step; neither pair gets an alpha call.
        this.nextPaint.setColor(this.lineColor);
        this.nextPaint.setTextSize(22.0f);
        this.nextPaint.setTextAlign(Paint.Align.CENTER);
        this.nextShadowPaint.setColor(this.shadowColor);
        this.nextShadowPaint.setTextSize(22.0f);
        this.nextShadowPaint.setTextAlign(Paint.Align.CENTER);
        this.otherPaint.setColor(this.lineColor);
        this.otherPaint.setTextSize(22.0f);
        this.otherPaint.setTextAlign(Paint.Align.CENTER);
        this.otherShadowPaint.setColor(this.shadowColor);
        this.otherShadowPaint.setTextSize(22.0f);
        this.otherShadowPaint.setTextAlign(Paint.Align.CENTER);
        this.activePaint.setColor(this.activeColor);
        this.activePaint.setTextSize(26.0f);
        this.activePaint.setTextAlign(Paint.Align.CENTER);
        this.activeShadowPaint.setColor(this.shadowColor);
        this.activeShadowPaint.setTextSize(26.0f);
        this.activeShadowPaint.setTextAlign(Paint.Align.CENTER);
        this.lyricsVisible = true;
    }

    /**
     * The engine is dropped, but visibility, currentIndex, finished and hasLyrics stay as they
     * are, and no redraw is requested.
     */
    public final void clear() {
        this.lyrics = null;
        this.baseDuration = this.totalDuration = 0;
    }

    /**
     * Besides storing the time, this undoes hide and invalidates, so each position update triggers
     * a redraw.
     */
    public final void setCurrentTime(long time) {
        this.currentTime = time;
        this.displayTime = time;
        this.lyricsVisible = true;
        this.invalidate();
    }

    /**
     * No redraw is requested, so a new engine shows up only on the next draw.
     */
    public final void setLyrics(AudioEngine lyrics) {
        this.lyrics = lyrics;
        if (this.lyrics != null) {
            this.totalDuration = lyrics.getDuration();
        } else {
            this.totalDuration = 0;
        }
        this.baseDuration = this.totalDuration;
    }

    public final void markFinished() {
        this.finished = 1;
    }

    public final void markNotFound() {
        this.hasLyrics = false;
    }

    /**
     * Hides only the message and three-tier layouts; while currentIndex >= 0 and finished is 0,
     * the highlighted layout still draws. The next setCurrentTime makes the lyrics visible again.
     */
    public final void hide() {
        this.lyricsVisible = false;
        this.invalidate();


    }

    @Override protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs once for each bitmap placed in sourceBackground, using the view's size at the first
        // draw after that.
        if (this.sourceBackground != null) {
            if (this.scaledBackground != null) {
                this.scaledBackground.recycle();
                this.scaledBackground = null;
            }

            new ImageEffects();
            this.bgWidth = this.sourceBackground.getWidth();
            this.bgHeight = this.sourceBackground.getHeight();
            // The image is fitted inside the view with its aspect kept. Example: a 720x1280 view
            // and a 400x600 image give 1280*400/600 = 853, which is not narrower than 720, so the
            // image becomes 720x1080 with top offset (1280-1080)/2 = 100.
            int scaledWidth = this.getHeight() * this.bgWidth / this.bgHeight;
            if (scaledWidth < this.getWidth()) {
                this.scaledBackground = Bitmap.createScaledBitmap(this.sourceBackground, scaledWidth,
                        this.getHeight(), true);
            } else {
                this.scaledBackground = Bitmap.createScaledBitmap(this.sourceBackground, this
                        .getWidth(), this.getWidth() * this.bgHeight / this.bgWidth, true);
            }

            // The supplied bitmap is recycled here, so its owner must not draw it after handing it
            // over.
            this.sourceBackground.recycle();
            this.sourceBackground = null;
            this.bgLeft = (this.getWidth() - this.scaledBackground.getWidth()) / 2;
            this.bgTop = (this.getHeight() - this.scaledBackground.getHeight()) / 2;
        }

        if (this.scaledBackground != null && this.showBackground) {
            canvas.drawBitmap(this.scaledBackground, (float)this.bgLeft, (float)this.bgTop, this.backgroundPaint);
        }

        // Captions use the bottom edge as baseline, the right one ending 4 px from the right edge;
        // strings of one character or less are not drawn.
        if (this.rightText.length() > 1) {
            this.getWidth();
            canvas.drawText(this.rightText, (float)(this.getWidth() - 4), (float)this.getHeight(),
                    this.rightTextPaint);
        }

        if (this.leftText.length() > 1) {
            canvas.drawText(this.leftText, 0f, (float)this.getHeight(), this.leftTextPaint);
        }

        if (this.lyrics != null) {
            if (this.currentIndex >= 0 && this.finished == 0) {
                // An engine exception ends lyric drawing for this frame, keeping whatever was
                // already drawn.
                try {
                    int index = this.lyrics.getLineIndex(this.displayTime);
                    // Earlier rows are textSize*9/4 = 36 px apart at size 16, so the list shifts
                    // up by index rows plus the played share of one row. Height 600, index 2, a
                    // quarter played gives 300 - 72 - (int)(36*0.25) = 219.
                    int y = this.getHeight() / 2 - (index * this.textSize * 9 / 4) - (int)
                            (this.textSize * 9 / 4 * ((float)this.lyrics.getLineElapsed(this.currentTime) / (float)this.lyrics.getLineDuration(this.currentTime)));
                    Long[] lineTimes = this.lyrics.getLineTimes();
                    int centerX = this.getWidth() / 2;
                    for (Long lineTime : lineTimes) {
                        String text;
                        // empty lines are shown as a placeholder
                        if (this.lyrics.getLineText(lineTime.longValue()).length() <= 0) {
                            text = "-~⊙ō⊙~-";
                        } else {
                            text = this.lyrics.getLineText(lineTime.longValue());
                        }
                        // The current line advances 60 px (textSize*15/4) instead of 36 to fit its
                        // header and larger type; rows above it keep the 36 px step the shift
                        // assumes.
                        if (this.lyrics.getLineIndex(lineTime.longValue()) == index) {
                            ShapeDrawable highlightBar = new ShapeDrawable(new RectShape());
                            // A 4 px bar across the width, centered on the baseline y+textSize,
                            // drawn before the line text so the text covers it.
                            highlightBar.setBounds(2, y + this.textSize - 2, this.getWidth() - 2, y + this
                                    .textSize + 2);
                            String time = AudioEngine.formatTime((int) this.displayTime);
                            // The time header's baseline is at y - textSize, with a shadow 1 px
                            // right and down.
                            canvas.drawText(time,3.0f, y + this .textSize - (this.textSize *
                                    2) + 1, this.headerShadowPaint);
                            canvas.drawText(time, 2.0f, y + this.textSize - (this.textSize *
                                    2), this.headerPaint);
                            highlightBar.getPaint().setColor(-16711936);
                            highlightBar.draw(canvas);
                            canvas.drawText(text, (float)(centerX + 1), y + this.textSize + 1,
                                    this.activeShadowPaint);
                            canvas.drawText(text, (float)centerX, y + this.textSize, this.activePaint);
                            y += this.textSize * 15 / 4;
                        } else {
                            canvas.drawText(text, (float)(centerX + 1), y + this.textSize / 4 + 1,
                                    this.otherShadowPaint);
                            canvas.drawText(text, (float)centerX, y + this.textSize / 4, this.otherPaint);
                            y += this.textSize * 9 / 4;
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (this.lyricsVisible) {
                if (!this.hasLyrics) {
                    int centerX = this.getWidth() / 2;
                    // The message sits 2*textSize (32 px) below the middle, and its shadow uses a
                    // 2 px offset instead of the 1 px used elsewhere here.
                    int textY = this.getHeight() / 2 + (this.textSize * 2);
                    canvas.drawText("没有发现歌词", (float)(centerX + 2), (float)(textY + 2),
                            this.activeShadowPaint);
                    canvas.drawText("没有发现歌词", (float)centerX, (float)textY, this.activePaint);
                } else {
                    try {
                        int index = this.lyrics.getLineIndex(this.currentTime);
                        // Earlier rows step textSize*3/2 = 24 px here. Height 600, index 5, half
                        // played gives 300 - 120 - (int)(24*0.5) = 168.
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
                                canvas.drawText(text, (float)(centerX + 1), y + this.textSize + 1,
                                        this.activeShadowPaint);
                                canvas.drawText(text, (float)centerX, y + this.textSize, this.activePaint);
                                y += this.textSize * 9 / 4;
                            } else if (this.lyrics.getLineIndex(lineTime.longValue()) == index + 1) {
                                canvas.drawText(text, (float)(centerX + 1), y + this.textSize / 2 + 1,
                                        this.nextShadowPaint);
                                canvas.drawText(text, (float)centerX, y + this.textSize / 2, this.nextPaint);
                                y += this.textSize * 2;
                            } else {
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

    /**
     * Returning false leaves every touch unconsumed, so the gesture goes to the parent view and
     * later events of that gesture do not reach this view.
     */
    @Override public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
