/*
 * Records finger strokes as both a drawn image and a list of sampled points. onTouchEvent sends
 * down, move and up events to touchStart, touchMove and touchUp. Each move segment is painted onto
 * an off-screen bitmap through mCanvas, and mPath is then restarted. onDraw copies that bitmap and
 * overlays the live path and a circle cursor. Finished strokes are appended to signature on
 * ACTION_UP. onSizeChanged must run before onDraw or reset, because it creates the bitmap and
 * records the size that reset reuses.
 */
package ro.renvifen.lemonpos.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

class DrawingView(c: Context) : View(c) {

    private var mBitmap: Bitmap? = null
    private var mCanvas: Canvas? = null
    private val mPath: Path = Path()
    private val mBitmapPaint: Paint = Paint(Paint.DITHER_FLAG)
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0
    private val circlePaint: Paint = Paint()
    private val circlePath: Path = Path()

    /**
     * One entry per finished stroke, holding that stroke's points with x and y truncated to Int
     * plus the touch pressure.
     */
    val signature = ArrayList<ArrayList<Coordinates>>()
    private var currentPath = ArrayList<Coordinates>()

    init {
        circlePaint.isAntiAlias = true
        circlePaint.color = Color.BLUE
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeJoin = Paint.Join.MITER
        circlePaint.strokeWidth = 4f
    }

    var mPaint: Paint = Paint()
    private val linePaint = Paint()

    private fun setup() {
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.color = Color.BLACK
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = 12f

        linePaint.isAntiAlias = true
        linePaint.isDither = true
        linePaint.color = -0x10000
        linePaint.alpha = 0x0

        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND
        linePaint.strokeCap = Paint.Cap.ROUND
        linePaint.strokeWidth = 2f
    }

    init {
        setup()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        canvasWidth = w
        canvasHeight = h
        // Every size change allocates a fresh blank bitmap, so anything drawn earlier is dropped.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(mBitmap!!)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(mBitmap!!, 0f, 0f, mBitmapPaint)
        canvas.drawPath(mPath, mPaint)
        canvas.drawPath(circlePath, circlePaint)
    }

    /**
     * Replaces the bitmap with a blank one at the size stored by onSizeChanged and empties
     * signature; a zero size makes Bitmap.createBitmap throw.
     */
    fun reset(){
        mBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(mBitmap!!)
        signature.clear()
        invalidate()
    }

    private fun touchStart(x: Float, y: Float, pressure: Float) {
        mPath.reset()
        mPath.moveTo(x, y)
        // A new list rather than clear(), because the previous list object is already held in
        // signature.
        currentPath = ArrayList()
        currentPath.add(Coordinates(x.toInt(), y.toInt(), pressure))
        mX = x
        mY = y
    }

    private fun touchMove(x: Float, y: Float, pressure: Float) {
        val dx = Math.abs(x + mX)
        val dy = Math.abs(y + mY)
        currentPath.add(Coordinates(x.toInt(), y.toInt(), pressure))
        mPath.cubicTo(mX, mY, dx / 2, dy / 2, x, y)
        // Width grows with the cube of pressure: 0 gives 12, 0.5 gives 0.125*24+12 = 15, and 1
        // gives 36.
        mPaint.strokeWidth = pressure * pressure * pressure * 24f + 12

        // Grey level falls as pressure rises: pressure 0 gives 255 (white), 0.5 gives 127, and 1
        // gives 0 (black).
        mPaint.color = Color.rgb(((1-pressure)*255).toInt(),((1-pressure)*255).toInt(),((1-pressure)*255).toInt())
        mCanvas?.drawPath(mPath, mPaint)
        mCanvas?.drawPath(mPath, linePaint)
        // The segment is now stored in the bitmap, so the path restarts at the current point and
        // holds only the next segment.
        mPath.reset()
        mPath.moveTo(x, y)
        mX = x
        mY = y

        circlePath.reset()
        // A 30px circle marks the last touch point while the finger is down; touchUp clears it.
        circlePath.addCircle(mX, mY, 30f, Path.Direction.CW)
    }

    private fun touchUp() {
        mPath.lineTo(mX, mY)
        circlePath.reset()
        signature.add(currentPath)
    }

    private var mX: Float = 0.toFloat()
    private var mY: Float = 0.toFloat()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStart(x, y, event.pressure)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(x, y, event.pressure)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                invalidate()
            }
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true
    }
}
