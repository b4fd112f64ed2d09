/*
 * Draws the tables (Masa) of one location, scaled to fit the view, and reports taps on them.
 * setScope must be called before setLocatie, because redraw launches on that scope and does
 * nothing without it. redraw loads the tables on the IO dispatcher and can mark open ones from the
 * local com server. It then swaps the list in on the main thread and invalidates. onDraw writes
 * each table's screen rectangle back into the Masa, and onTouchEvent hit-tests against those
 * rectangles, so touches only match tables after at least one draw.
 */
package ro.renvifen.lemonpos.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.adapter.ProduseGridAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.Locatie
import ro.renvifen.lemonpos.model.Masa
import ro.renvifen.lemonpos.utils.Logger

class MeseView : View {
    private var locatie: Locatie? = null
    /**
     * Replaced as a whole on the main thread by redraw; onDraw fills in each entry's left, top,
     * right and bottom.
     */
    private var mese: MutableList<Masa> = mutableListOf()
    private var selected: Masa? = null
    private var height: Int = 0
    private var width : Int = 0
    private var lifecycleScope: CoroutineScope? = null

    private var onMasaClicked : OnItemClickListener<Masa>? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    var metrics = DisplayMetrics()

    private val rectPaint = Paint()

    public fun setScope(scope: CoroutineScope){
        lifecycleScope = scope
    }

    public fun setLocatie(item: Locatie?){
        locatie = item
        redraw()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Subtracting 64 leaves 32px on each side, matching the 32 offset applied in onDraw.
        height = MeasureSpec.getSize(heightMeasureSpec) - 64
        width = MeasureSpec.getSize(widthMeasureSpec) - 64
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        Log.d("ME", "" + event.action)
        // The selection is rebuilt on every event, so an event outside all tables clears it and
        // ACTION_CANCEL never selects. With overlapping tables, the last one in the list wins.
        selected=null
        for(masa in mese)
            if(event.action!=MotionEvent.ACTION_CANCEL)
                if( (masa.top<y) && (y<masa.bottom) && (masa.left<x) && (x<masa.right) ){
                    selected = masa
                }
        invalidate()
        // The listener fires on every event that lands on a table, including down, move and up.
        if(selected!=null) {
            onMasaClicked?.let {
                it.onItemClicked(selected!!)
                performClick()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var minX: Int
        var maxX = 0
        var minY: Int
        var maxY = 1
        canvas.getClipBounds(bounds);
        minX = getWidth();
        // Minimums start at the view size, so any table with a smaller coordinate lowers them.
        minY = getHeight();
        for(masa in mese){
            maxX = maxOf(maxX, masa.x + masa.latime);
            maxY = maxOf(maxY, masa.y + masa.inaltime);
            minX = minOf(minX, masa.x);
            minY = minOf(minY, masa.y);
        }
        display!!.getMetrics(metrics)
        // Uniform scale from the tables' bounding box. For example, with width 936, height 536 and
        // tables spanning x 0..400 and y 0..200, ratio = min(2.34, 2.68) = 2.34, so the width
        // limits the scale.
        val ratio=minOf(width.toFloat() / (maxX - minX), height.toFloat() / (maxY - minY));
        Log.d("MEASURE", ""+ width +" "+ height);
        Log.d("MEASURE", ""+ bounds.top +" "+ bounds.left + " " + bounds.bottom + " " + bounds.right );
        for(masa in mese){
            // tables are scaled to fit the view, with a 32px margin
            var left = 32+ (masa.x - minX) * ratio;
            var top = 32+ (masa.y - minY) * ratio;
            var right = left + (masa.latime * ratio);
            var bottom = top + (masa.inaltime * ratio);
            masa.left=left
            masa.top=top
            masa.right=right
            masa.bottom=bottom

            val latime = right - left;
            var fontSize = bottom - top;
            val halfHeight = fontSize / 2f;
            // Open tables are always red; otherwise the selected table is darkened by
            // manipulateColor with 0.6.
            val culoare=if(masa.deschis) Color.RED
            else
                if(selected!=null && masa.id.equals(selected?.id))
                    ProduseGridAdapter.manipulateColor(masa.culoare, 0.6f)
                else
                    masa.culoare
            rectPaint.setColor(culoare);
            rectPaint.style = Paint.Style.FILL
            canvas.drawRect(left, top, right, bottom, rectPaint);

            Log.d("FS", ""+fontSize+" ");

            // shrink the text so the name fits the table width
            if (halfHeight * masa.denumire.length > latime) {
                // Assumes each character is half the font size wide. For example, a table 100 wide
                // and 60 tall with an 8-character name gives 30*8 = 240 > 100, so the size becomes
                // 100/8*2 = 25.
                fontSize = latime / masa.denumire.length * 2
            }

            if(masa.deschis){
                val icon = ResourcesCompat.getDrawable(getResources(), R.drawable.testare_casa, null)
                val wrappedDrawable: Drawable = DrawableCompat.wrap(icon!!)
                wrappedDrawable.setTint(ProduseGridAdapter.getContrast(culoare))
                rectPaint.color= Color.RED
                // The 48px icon is centred on the table's top-left corner, over a 64px red square
                // drawn first.
                wrappedDrawable.setBounds(left.toInt() - 24, top.toInt() - 24, left.toInt() + 24, top.toInt() + 24);
                canvas.drawRect( left.toInt() - 32f, top.toInt() - 32f, left.toInt() + 32f, top.toInt() + 32f, rectPaint);
                wrappedDrawable.draw(canvas)
            }
            rectPaint.setColor(ProduseGridAdapter.getContrast(culoare));
            rectPaint.setTextSize(fontSize);
            rectPaint.setTypeface(Typeface.createFromAsset(getContext().assets, "regular.ttf"));
            // The baseline sits 0.8 font sizes below the top, so the glyphs fall inside the
            // rectangle.
            canvas.drawText(masa.denumire, left, top + fontSize * .8f, rectPaint);
        }
    }

    private val bounds = Rect();

    public fun setOnMasaClicked(onMasaClicked: OnItemClickListener<Masa>?) {
        this.onMasaClicked = onMasaClicked
    }

    public fun redraw() {
        // Does nothing until setScope has supplied a scope.
        lifecycleScope?.launch(Dispatchers.IO) {
            var loaded: MutableList<Masa> = mutableListOf()
            if(locatie != null) {
                loaded = Masa.getForLocatie(Database.getInstance(context), locatie!!.id)
                if (LocalComClientLooper.enabled) {
                    val comResponse = LocalComClientLooper.instance!!.getMese(locatie!!.id)
                    // If the call fails or returns no list, tables keep deschis as loaded from the
                    // database, and the error code is logged, or "null_err" when there is no error
                    // payload.
                    if (comResponse.success && comResponse.result?.meseDeschise !=null) {
                        for (masa in loaded) {
                            if (comResponse.result!!.meseDeschise.contains(masa.id))
                                masa.deschis = true
                        }
                    }
                    else{
                        MyApplication.logger.write("COMS", comResponse.errorPayload?.code ?: "null_err", Logger.Levels.LocalComs);
                    }
                }
            }
            // Without a location the list stays empty.
            // invalidate has to run on the main thread, so the loading work above runs on IO.
            withContext(Dispatchers.Main){
                mese = loaded
                invalidate()
            }
        }
    }
}
