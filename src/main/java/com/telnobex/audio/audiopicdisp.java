/*
 * ImageView that allocates two 8 KiB byte buffers and a 1px anti-aliased green paint, and
 * overrides onDraw with an empty body, so neither the image nor anything else is painted.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class audiopicdisp extends ImageView {

    private byte[] leftBuffer;
    private byte[] rightBuffer;

    private int drawLength = 0;

    private Rect bounds = new Rect();
    private Paint paint = new Paint();
    
   public audiopicdisp(Context context, AttributeSet attrs) { 
        // Only the context reaches ImageView, so XML attributes and the style argument are not
        // applied.
        super(context); 
        initPaint();  
        System.out.println("bbbbbbbbbbbb"+ " draw len="+drawLength);
    } 
   public audiopicdisp(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context);  
       initPaint();  
       System.out.println("ccccccccccccccccc"+ " draw len="+drawLength);
    }
   private void    initPaint() {
	   drawLength =0;
       // Buffers are allocated per instance by initPaint, which both constructors call.
       leftBuffer = new byte[8*1024];
       rightBuffer = new byte[8*1024];
       
   	paint.setStrokeWidth(1f);
	paint.setAntiAlias(true);
	
	paint.setColor(Color.GREEN);
   }
   
      @Override
    protected void onDraw(Canvas canvas) {

      }

}
