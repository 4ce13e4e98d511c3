/*
 * Draws a round dial that sets the music stream volume in mode 1 and sends a left/right balance
 * value to PlayerService in mode 2. The constructor builds 64-step colour ramps from accentColor
 * and reads the current and maximum music volume. onDraw lays out a square dial from the view
 * height, then draws the lights and the pointer at angle, and stores a hit box around the pointer.
 * onTouchEvent starts a drag only when ACTION_DOWN lands in that box. Each matching move then
 * steps angle by 5 degrees and maps it to volume or balance. Angles follow screen coordinates, so
 * 270 points up and a larger angle turns the pointer clockwise.
 */
package com.telnobex.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.zenranor.whwnmp3play.ipad.PlayerService;

/**
 * 圆形拨号盘控件
 */
public final class BalanceDialView extends View {
	private Context context;
	private Paint linePaint;
	private Paint activeLinePaint;//拖动时的指针画笔
	private Paint textPaint;
	/**
	 * viewWidth starts at 0, so the first onDraw always runs the layout block; after that
	 * viewWidth equals the height and centerX equals centerY.
	 */
	private int viewWidth=0, viewHeight=0, centerX=0, centerY=0;
	// 组件背景颜色
	private int background=0xff404040;
	private int accentColor=0xff404040;
	/**
	 * Pointer direction in degrees. Mode 1 keeps it in 150–390, the arc from lower left over the
	 * top to lower right; mode 2 keeps it in 210–330, centred on 270.
	 */
	private int angle = 90, innerRadius=10, outerRadius=10;
	private boolean dragging=false;
	/**
	 * Point of the last accepted drag step. Move deltas are measured from here, so small moves add
	 * up until one matches the sector's direction.
	 */
	private float touchY, touchX;
	/**
	 * Pointer hit box, written by every onDraw and read on ACTION_DOWN; before the first draw all
	 * four are 0, so no press can start a drag.
	 */
	private int hitTop, hitBottom, hitLeft, hitRight;
	Bitmap faceplate;
	Bitmap faceplateActive;
	AudioManager audioManager=null;
	/**
	 * A non-zero volume is turned into angle once in onDraw and then set to 0.
	 */
	int volume, maxVolume;//当前声音及最大声音
	int mode=0;//1为音量拨盘,2为平衡调节
	/**
	 * 构造函数
	 * @param context
	 * @param mode  1为音量拨盘,2为平衡调节
	 * @param audioManager 音量调节控制器
	 */
	public BalanceDialView(Context context,  int mode, AudioManager audioManager) {

		super(context);
		this.context=context;
		// Length of every colour ramp array built below.
		int segmentCount = 64;
		 this.mode=mode;
		
		//------------创建初始化画笔
		this.linePaint = new Paint();
		this.linePaint.setAntiAlias(true);
		this.linePaint.setDither(true);
		this.linePaint.setColor(0xffff0000);
		this.linePaint.setStyle( Paint.Style.STROKE);
		this.linePaint.setStrokeJoin(Paint.Join.ROUND);
		this.linePaint.setStrokeCap(Paint.Cap.ROUND);
		this.linePaint.setStrokeWidth(3.0f);
		
		this.activeLinePaint = new Paint();
		this.activeLinePaint.setAntiAlias(true);
		this.activeLinePaint.setDither(true);
		this.activeLinePaint.setColor(0xff6fafaf);
		this.activeLinePaint.setStyle( Paint.Style.STROKE);
		this.activeLinePaint.setStrokeJoin(Paint.Join.ROUND);
		this.activeLinePaint.setStrokeCap(Paint.Cap.ROUND);
		this.activeLinePaint.setStrokeWidth(3.0f);
		
		textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setAlpha(239);
		textPaint.setTextSize(24);
		textPaint.setTextAlign(Paint.Align.CENTER);

		//----------------定义颜色列表
		normalGradient = new int[segmentCount];
		dimGradient = new int[segmentCount];
		glowGradient = new int[segmentCount];
		activeGlowGradient = new int[segmentCount];
		float blendRatio = 0;
		float glowMultiplier = 1.0f;
		// With accentColor 0x40 per channel: at i=0 the normal ramp uses scale 1.1 and gives 70,
		// glow uses 0.1 and gives 6, dim uses 0.6 and gives 38; at i=63 normal gives 7 and glow
		// gives 69.
		int basecl = accentColor;

		for (int i = 0; i < segmentCount; i++) {

			blendRatio = (float) i / (float) segmentCount;
			// 正常状态前景色且环形逆顺时针渐变色
			normalGradient[i] = scaleColor(basecl, 0.1f + (1 - blendRatio));
			//定义= 背景色
			dimGradient[i] = scaleColor(accentColor, glowMultiplier * 0.6f);
			// 底端环形渐变色=－－－－－-
			glowGradient[i] = scaleColor(basecl, 0.1f + blendRatio);

			// 线条为选中拖动状时－－－－－
			activeGlowGradient[i] = scaleColor(0x105090, 0.1f + blendRatio);

			// Updated after dimGradient[i] is filled, so each entry uses the previous index's
			// multiplier: 1.0 at i=0, then 1+(i-1)*0.8/64, which is 1.775 at i=63 and gives a dim
			// value of 68.
			glowMultiplier = 1.0f
					+ (((float) i * .8f) / segmentCount);

		}

		this.audioManager=audioManager;
		
		// Both reads go through audioManager, so a null manager throws here.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最 大音量
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音量

		// Mode 2 starts pointing straight up with ratio 1, the centre; mode 1 starts at 150, the
		// zero end of the arc. Any other mode keeps 90 and draws no lights or label.
		if(this.mode==2){
			angle=270;
			ratio=1;
		}
		else if(this.mode==1){
			angle=150;
		}
	}

	// 环形颜色渐变参数--------------------------------------------
	private int[] normalGradient = null;
	private int[] dimGradient = null;
	private int[] glowGradient = null;
	private int[] activeGlowGradient = null;

	public int state = 0;

	/**
	 * Balance ratio, 1 at centre; drags in mode 2 keep it in 0–2.
	 */
	private float ratio = 1.0f;
	/**
	 * INVALID_POINTER_ID means no drag is active; a press inside the hit box sets it.
	 */
	public int activePointerId = MotionEvent.INVALID_POINTER_ID; // 缺省
	/**
	 * 实现加亮颜色,三个分量都由同一个值加亮得到
	 */
	private static int brightenColor(int color) {
		// One value is copied into all three channels, so for input 16 the result is
		// rgb(160,160,64); inputs of 111 or more push red and green to 255.
		int r, g, b;
		r = color;
		g = color;
		b = color;

		r = (r + 144 < 0xff) ? r + 144 : 0xff;
		g = (g + 144 < 0xff) ? g + 144 : 0xff;
		b = (b + 48 < 0xff) ? b + 48 : 0xff;

		return Color.rgb(r, g, b);
	}
	/**
	 * 将颜色进行指定比例缩放
	 */
	private static int scaleColor(int color, float scale) {

		// Alpha is dropped, and Color.rgb makes the result opaque.
		int r, g, b;
		r = ((color & 0xff0000) >> 16);
		g = ((color & 0x00ff00) >> 8);
		b = (color & 0x0000ff);

		// The compound assignment truncates the float product back to int, e.g. 64*1.1 gives 70.
		r *= scale;
		g *= scale;
		b *= scale;

		r = r > 0xff ? 0xff : r;
		g = g > 0xff ? 0xff : g;
		b = b > 0xff ? 0xff : b;

		return Color.rgb(r, g, b);
	}


	/* 发送左右声道平衡消息 */
	private void sendChannelBalance(int plev) {
		// Carries message code 12 and the balance as lrvalue; startService hands the intent to
		// PlayerService's start command.
		Intent playerIntent = new Intent();
		// 消息、标志、值
		playerIntent.putExtra("MSG", 12);
		playerIntent.putExtra("lrvalue", plev);
		// 指定处理消息的服务
		playerIntent.setClass(context, PlayerService.class);
		// 启动服务
		context.startService(playerIntent);
	}
	/**
	 * 设置平衡比率,1为居中,并据此更新拨盘角度
	 */
	public final void setRatio(float rs) {
		ratio = rs;
		// Inverse of the mode 2 drag mapping: ratio 1 gives 270, 0 gives 210, 2 gives 330, and 1.5
		// gives 300.
		angle = (int) ((ratio - 1) * 60) + 270;
		this.invalidate();
	}

	// 如何对控件进行图像绘制 draw shapes
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout runs on the first draw and again on every draw while the height is under 90. The
		// dial is square with side equal to the height, centred at x=centerY rather than at
		// width/2; height 200 gives centre (100,100), outer radius 50 and inner radius 40.
		if(viewWidth<90){
			viewHeight = getHeight();
			viewWidth = getWidth();	
			centerY = getHeight() / 2;
			centerX = getWidth() / 2;
			viewWidth=viewHeight;  //宽与高相同
			this.centerX = this.centerY;	
			// 确定拨盘内圆半径
			innerRadius =40;
			// 确定拨盘外圆半径
			outerRadius = centerX/2;
		}
			//---------------进入显示,改变当前音量
			if(this.mode==1&&maxVolume>0&&volume>0){
				// Puts the volume read at construction onto the 240-degree arc, e.g. 7 of 15 gives
				// 150+112=262. Zeroing volume stops later draws from undoing a drag.
				angle=150+volume*240/maxVolume;//相当于改变为对应音量的角度
				volume=0;
			}
		
		//  背景色变暗20
		int r = (background & 0xff0000) >> 16;
		// Each channel is darkened by 20 with a floor of 32, so 0x40 (64) becomes 44.
		int g = (background & 0x00ff00) >> 8;
		int b = (background & 0x0000ff);
		r = (r - 20) > 32 ? (r - 20) : 32;
		g = (g - 20) > 32 ? (g - 20) : 32;
		b = (b - 20) > 32 ? (b - 20) : 32;
		int color2 = Color.rgb(r, g, b);
		
		ShapeDrawable bgicon = new ShapeDrawable(new RectShape());
		bgicon.setBounds(0, 0,  this.getWidth(), this.viewHeight);
		bgicon.getPaint().setColor(color2);
		bgicon.getPaint().setAlpha(15);
		bgicon.draw(canvas);
		
		//------创建绘制各重叠圆-------------------
		// ------------创建一椭圆绘制,
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		ShapeDrawable ovalcst = new ShapeDrawable(new OvalShape());
		
		//============最底部椭圆
		oval.getPaint().setColor(0x103090);
		// Shapes and arc centres are shifted 12 px down, matching the +12 in every y coordinate
		// below.
		oval.getPaint().setAlpha(15);
		oval.setBounds(16,28,viewWidth-16,viewHeight-16+12);
		oval.draw(canvas);
		
		// Radius of the light ring; a height of 200 gives 92.
		int arcrouds=(viewWidth-16)/2;//指示灯所在圆的半径
		int anglessr=0;

		// Mode 1 draws 17 lights every 15 degrees from 150 to 390. A light is lit when its angle
		// minus 7 is at most angle, so at 262 the light at 255 is lit and the one at 270 is black.
		// Lit lights brighten along the arc as anglessr grows by 8.
		if(mode==1)//绘制指示灯
		for(int pi=150;pi<390+1;pi+=15){
			int color3 = brightenColor(anglessr);
			int centerspart_x = centerX + (int) (arcrouds * Math.cos(Math.toRadians(pi)))
			;  int centerspart_y = centerY + 12 + (int) (arcrouds * Math.sin(Math.toRadians(pi)));
			if(pi-7>angle)//灯背景
			oval.getPaint().setColor(0xff000000);
			else oval.getPaint().setColor(color3);
		  oval.getPaint().setAlpha(255);
		  oval.setBounds(centerspart_x-2, centerspart_y-2, centerspart_x+2, centerspart_y+2);
		  oval.draw(canvas);
		  anglessr+=8;
		}
	
		else if(mode==2)//绘制指示灯
			for(int pi=210;pi<330+1;pi+=15){
				int color3 = brightenColor(anglessr);
				int centerspart_x = centerX + (int) (arcrouds * Math.cos(Math.toRadians(pi)))
				;  int centerspart_y = centerY + 12 + (int) (arcrouds * Math.sin(Math.toRadians(pi)));
				// Mode 2 colours depend only on position, not on angle: yellow left of 270, white
				// at 270, red to the right.
				if(pi<270)
					oval.getPaint().setColor(0xffFFFF00);//灯光颜色
				else if(pi==270)
					oval.getPaint().setColor(0xffFFFFFF);
				else
				oval.getPaint().setColor(0xffff0000);
			  oval.getPaint().setAlpha(255);
			  oval.setBounds(centerspart_x-2, centerspart_y-2, centerspart_x+2, centerspart_y+2);
			  oval.draw(canvas);
			  anglessr+=20;
			}
		
		//===========前景
		int star=centerX/2;
		int stend=viewWidth-18;
		LinearGradient linearGr = new LinearGradient(18, 18,
				stend, stend,normalGradient,null,Shader.TileMode.CLAMP);
		RectF rct=new RectF(18, 18,stend, stend);
		RadialGradient  linearGz = new RadialGradient(18, 18,
				stend, normalGradient,null,Shader.TileMode.CLAMP);
		oval.getPaint().setShader(linearGz);
		oval.getPaint().setAlpha(255);
		oval.setBounds(18, 30, stend, stend+12);
		oval.draw(canvas);
		
		//---------------------外阴影
		int shadowStart=star-13;
		int shadowEnd=viewWidth-(star-13);
		ovalcst.getPaint().setColor(0xff1080a0);
		ovalcst.getPaint().setAlpha(255);
		ovalcst.setBounds(shadowStart, shadowStart+3+12, shadowEnd+3, shadowEnd+12);
		ovalcst.draw(canvas);
		
		int araa2=star-12;
		int era2=viewWidth-araa2;
		LinearGradient linearGr3 = new LinearGradient(araa2,araa2,
				era2, era2,dimGradient,null,Shader.TileMode.CLAMP);
		RadialGradient  linearGr2 = new RadialGradient(0,0,
				era2, normalGradient,null,Shader.TileMode.CLAMP);
		oval.getPaint().setShader(linearGr2);
		oval.getPaint().setAlpha(255);
		oval.setBounds(araa2, araa2+3+12, era2+3, era2+12);
		oval.draw(canvas);	
		
		//---------------内发光-----------------------
		RadialGradient linearGr3x = new RadialGradient(0,0,
			viewHeight, glowGradient,null,Shader.TileMode.CLAMP);
		
		RadialGradient linearGr32x = new RadialGradient( 0,0,
			viewHeight, activeGlowGradient ,null,Shader.TileMode.CLAMP);
		
		// The inner glow switches to the blue ramp while a drag is active.
		if(! dragging){//显示发光圆圈
		oval.getPaint().setShader(linearGr3x);
		}
		else{
		oval.getPaint().setShader(linearGr32x);
		}
		oval.getPaint().setAlpha(255);
		oval.setBounds(centerX/2, centerX/2+12, viewWidth-centerX/2, viewWidth-centerX/2+12);
		oval.draw(canvas);
		

		// 绘制线段指示位置
		int lineStartX =    centerX + (int) (outerRadius * Math.cos(Math.toRadians(angle)));
		// The pointer runs from outerRadius to innerRadius along angle, around (centerX,
		// centerY+12).
		int lineStartY = centerY + 12 + (int) (outerRadius * Math.sin(Math.toRadians(angle)));

		int lineStopX = 		centerX + (int) (innerRadius * Math.cos(Math.toRadians(angle)));
		int lineStopY = centerY + 12 + (int) (innerRadius * Math.sin(Math.toRadians(angle)));

		if(! dragging)
		  canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStopY, linePaint);
		else
		  canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStopY, activeLinePaint);
		
		//------------触摸命中区域
		int dlt=centerY/2;
		// The hit box is the pointer's bounding box, widened by centerY/2 toward smaller
		// coordinates and by centerY toward larger ones. With centre 100 at angle 270 the line
		// runs from (100,62) to (100,72), which gives x 50–200 and y 12–172.
		if(lineStartX>lineStopX){//X边界
			hitLeft=lineStopX-dlt;
			hitRight=lineStartX+centerY;
		}
		else{
			hitLeft=lineStartX-dlt;
			hitRight=lineStopX+centerY;
		}
		if(lineStartY>lineStopY){//Y边界
			hitTop=lineStopY-dlt;
			hitBottom=lineStartY+centerY;
		}
		else{
			hitTop=lineStartY-dlt;
			hitBottom=lineStopY+centerY;
		}
		
		//控制旋扭
		if(this.mode==1){//-----------显示音量
			// The label is centred on the dial with its baseline 8 px below the shifted centre.
			canvas.drawText("音量", this.centerX, centerY + 12 + 8, textPaint);
			
		}
		else if(this.mode==2){//----------显示平衡
			canvas.drawText("平衡", this.centerX, centerY + 12 + 8, textPaint);	
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// Stays false for any action not handled below, and for moves that make no step.
		boolean result = false;
		// getAction() is compared directly against each constant.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				
			 // Moves count only after a press inside the hit box has stored a pointer id.
			 if (activePointerId >= 0) {
				int pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex < 0)
					return result;
	
				final float y = ev.getY(pointerIndex);
				final float x = ev.getX(pointerIndex);
				// 确定正负方向
				int decX = (int) (x - touchX);
				int decY = (int) (y - touchY);
				int boolrun=0;//0:不动作, 1:加,2:减
				
				
				// Each sector accepts the drag direction along the arc at that point, with
				// clockwise meaning increase. In 350–370, where the pointer faces right, moving
				// down increases; 370 falls in this first branch.
				if(this.mode==1){//音量调节--------------------				
					//---判断移动音量圈方向
					if((angle>=0&&angle<10)|| (angle>=350&&angle<371)){//右上角
						// 计算音量调节--------------------
						if(decY>0)boolrun=1;//加
						if(decY<0)boolrun=2;//减
					}
					else if((angle>=10&&angle<30)|| (angle>=370&&angle<391)){//上部
						if(decX<0 && decY>0)boolrun=1;//加
						else if(decX>0 && decY<0)boolrun=2;//减	
					}
					else if(angle>=150&&angle<170){ //左上角
						if(decX<0 && decY<0)boolrun=1;//加
						else if(decX>0 && decY>0)boolrun=2;//减	
					}
					else if(angle>=170&&angle<190){ //左部
						if(decY<0)boolrun=1;//加
						if(decY>0)boolrun=2;//减
					}
					else if(angle>=190&&angle<260){ //左下角
						if(decX>0 && decY<0)boolrun=1;//加
						else if(decX<0 && decY>0)boolrun=2;//减	
					}
					else if(angle>=260&&angle<280){ //下部
						if(decX>0)boolrun=1;//加
						if(decX<0)boolrun=2;//减
					}
					else{//右下角
						// The remaining range, 280–349 on the upper right, increases on a drag
						// right and down.
						if(decX>0 && decY>0)boolrun=1;//加
						else if(decX<0 && decY<0)boolrun=2;//减
					}
				
				// Every accepted move shifts angle by exactly 5 degrees, whatever the drag
				// distance, and resets the reference point to this touch.
				if (boolrun==1) { // 加	
					angle += 5;
					if (angle >= 390)
						angle = 390;
					invalidate();
					this.touchY = y;
					this.touchX = x;
					//----音量增加---------------------------
					int vv = angle - 150;
					vv*=maxVolume;
					vv/=240;
					
					int flg = AudioManager.FLAG_PLAY_SOUND;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,vv ,flg);
					result = true;
				} else if (boolrun==2) {// 减
					angle -= 5;
					if (angle < 150)
						angle = 150;
					invalidate();
					this.touchY = y;
					this.touchX = x;
		           //----减---------------------------
					int vv = angle - 150;
					vv*=maxVolume;
					vv/=240;
					int flg = AudioManager.FLAG_PLAY_SOUND;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,vv , flg);
					result = true;
				}
				}
				
				
				else if(this.mode==2){//平衡调节--------------------
					
					//---判断移动平衡圈方向
					if(angle>=210&&angle<260){ //左上角
						// Upper left, 210–259: a drag right and up increases.
						if(decX>0 && decY<0)boolrun=1;//加
						else if(decX<0 && decY>0)boolrun=2;//减	
					}
					else if(angle>=260&&angle<280){ //上部
						if(decX>0)boolrun=1;//加
						if(decX<0)boolrun=2;//减
					}
					else{//右上角
						// Upper right, 280–330: a drag right and down increases.
						if(decX>0 && decY>0)boolrun=1;//加
						else if(decX<0 && decY<0)boolrun=2;//减
					}
					
				
				if (boolrun==1) { // 加	
					angle += 5;
					if (angle >= 330)
						angle = 330;
					invalidate();
					this.touchY = y;
					this.touchX = x;
					//----平衡比率增加---------------------------
					this.ratio=((float) ( angle - 270) / 60f)+1;
					sendChannelBalance((int) (this.ratio * 1000));
					
					System.out.println("平衡move add angle="+angle+" x="+decX+" y="+decY+" pin="+this.ratio);
					result = true;
				} else if (boolrun==2) {// 减
					angle -= 5;
					if (angle < 210)
						angle = 210;
					invalidate();
					this.touchY = y;
					this.touchX = x;
		           //----减---------------------------
					this.ratio=((float) ( angle - 270) / 60f)+1;
					sendChannelBalance((int) (this.ratio * 1000));
					
					System.out.println("平衡move dec angle="+angle+" x="+decX+" y="+decY+" pin="+this.ratio);
					result = true;
				}
				}
				
				
			}
		}else if (ev.getAction() == MotionEvent.ACTION_DOWN){
			// Every press moves the reference point, even outside the hit box.
			touchY=ev.getY();
			touchX=ev.getX();
			// A press outside the box leaves dragging and activePointerId as they are.
			if (touchX>=hitLeft&&touchX<hitRight&&touchY>=hitTop&&touchY<hitBottom){
				dragging = true;	
				activePointerId = ev.getPointerId(0);
				invalidate();
			}
			if(dragging) System.out.println("歌词down x="+touchX+" v1="+hitLeft+" v2="+hitRight+" y="+touchY+" y1="+hitTop+" y2="+hitBottom);
			else 				System.out.println("歌词NODown x="+touchX+" v1="+hitLeft+" v2="+hitRight+" y="+touchY+" y1="+hitTop+" y2="+hitBottom);
			// Returning true for every press keeps the following moves and the release coming to
			// this view.
			result = true;
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL ){
			System.out.println("歌词up");
			// Release or cancel ends the drag, and the redraw shows the pointer in normal colours.
			dragging = false;	
			 activePointerId = MotionEvent.INVALID_POINTER_ID;
				invalidate();
			result = true;
			}
		return result;
	}

}
