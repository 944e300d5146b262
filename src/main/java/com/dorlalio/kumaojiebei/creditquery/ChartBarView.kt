/*
 * Draws a bar chart of up to six monthly values on a Canvas: a header title with an optional
 * two-entry legend, an axis box with five grid lines and tick marks, month labels, Y scale labels,
 * bars, and a bottom tag. setData1 or setData2 turn report rows into Info entries, and
 * topExplainSum picks one bar or a pair of bars per month. onMeasure posts a runnable that stores
 * the measured size and redraws, and onDraw draws nothing until then. drawAxes computes midHeight
 * and midWidth, which drawChartTxt and drawColumnRect read in the same pass. All steps share one
 * Paint and reset the settings they need.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.dorlalio.kumaojiebei.entity.creditquery.CreatReport

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

class ChartBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /*
      * 画笔
      */
    private lateinit var paint: Paint

    /*
          * 控件宽高
          */
    private var mWidth: Int = 0
    /**
     * Both stay 0 until the runnable posted from onMeasure runs, and onDraw skips all drawing
     * while mWidth is 0.
     */
    private var mHeight: Int = 0

    /*
    * 头部区域
    */
    private var topExplainSum = 0//头部说明类型 0无说明 1单标题 2双标题
    private var topTitle = "通话次数"//头部标题
    private var bottomTag = "近6个月"//底部月份说明
    private var topColor = "#FF333333"//头部标题文字颜色
    /**
     * Used for every piece of text: title, legend, month labels, Y labels and bottom tag.
     */
    private var topSize: Int = dp2px(getContext(), 12f)//头部标题文字大小

    /**
     * Also the bottom edge of the legend squares, so the icons sit on the text baseline.
     */
    private var topBottom = dp2px(getContext(), 28f)//头部标题文字基线距离顶部的高度 单位像素
    private var topTitleLeft = dp2px(getContext(), 23f)//头部标题文字距离左边边界像素
    private var topExplainTIconSize = dp2px(getContext(), 10f)//头部说明文字 小图标大小
    private var topExplainTIconSpce = dp2px(getContext(), 7f)//头部说明文字 小图标距离文字距离
    /**
     * Also used as the gap between the first legend entry and the second entry's square.
     */
    private var topExplainTLeft: Int = dp2px(getContext(), 23f)//头部说明文字 距离右边框距离

    private var topExplainT1: String = "主叫"//第一个说明
    private var topExplainT1IconColor: String = "#FF108EE9"//第一个说明 小图标颜色

    private var topExplainT2: String = "被叫"//第二个说明

    private var topExplainT2IconColor: String = "#FF07DE4E"//第二个说明 小图标颜色


    /*
    * 坐标系区域
    */
    private var axesColor: String = "#FF333333"//坐标系颜色
    private var axesMidColor: String = "#FF999999"//坐标系中间辅助线颜色
    /**
     * Recomputed in drawAxes on every draw and then read by drawChartTxt and drawColumnRect, so
     * drawAxes must run before them.
     */
    private var midHeight: Int = 0//坐标系Y轴刻度间隔
    /**
     * Width of one month slot; six slots are laid out from the Y axis regardless of list size.
     */
    private var midWidth: Int = 0//坐标系X轴刻度间隔

    /**
     * With 46dp from the top and 46dp from the bottom, the plot height is mHeight minus both
     * insets; at density 3 that is 138 px each.
     */
    private var axesLineYTop: Int = dp2px(getContext(), 46f)//坐标系Y轴长度偏上位置 单位像素
    private var axesLineYLeft: Int = dp2px(getContext(), 41f)//坐标系Y轴长度距离左边的边框 单位像素
    private var axesLineXBottom: Int = dp2px(getContext(), 46f)//坐标系X轴长度偏下位置 单位像素 距离最底部的高度
    private var axesLineXRight: Int = dp2px(getContext(), 23f)//坐标系X轴长度距离右边边框 单位像素
    /**
     * Serves as the tick length and as the gap between a tick and its label.
     */
    private var axesSpceLines: Int = dp2px(getContext(), 2f)//坐标系刻度线长度 单位像素
    /*
     * 图表区域
     */
    private var columnWidth: Int = dp2px(getContext(), 10f)//柱子宽度
    /**
     * In single-bar mode one bar is columnWidth + columnSpceWidth wide; in paired mode it is the
     * gap between the two bars.
     */
    private var columnSpceWidth: Int = dp2px(getContext(), 4f)//两根柱子之间的间距
    /*
     * 数据元 对应X轴
     */
    var list: ArrayList<Info> = ArrayList<Info>()

    init {
        // Creates the paint during construction, so the lateinit field is set before the first
        // onDraw.
        init(context, attrs)
    }

    /**
     * Draw code reads month and monthInfo with !!, so every entry added to list needs both set.
     */
    class Info {
        //月份
        var month: String? = ""//月份显示文字
        var monthInfo: MonthInfo? = null//月份具体信息

        //里面的内容
        class MonthInfo {
            /**
             * sum1 is a Float and sum2 a Long; setData1 leaves sum2 at 0, which still takes part
             * in the max in getYTxt.
             */
            var sum1: Float = 0.toFloat()//第一个值
            var sum2: Long = 0//第二个值

        }
    }

    /**
     * The Init.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    fun init(context: Context, attrs: AttributeSet?) {
        paint = Paint()
    }

    override fun onDraw(canvas: Canvas?) {
        if (mWidth > 0) {

            drawTop(canvas)//头部区域
            // drawAxes must come before the text and bar steps because it sets midHeight and
            // midWidth.
            drawAxes(canvas)//坐标系区域
            drawChartTxt(canvas)//图表文字区域
            drawColumnRect(canvas)//柱子区域
            drawBottom(canvas)//底部区域
        }

    }

    private fun drawBottom(canvas: Canvas?) {
        paint.strokeWidth = 0f
        paint.color = Color.parseColor(topColor)
        paint.textSize = topSize.toFloat()
        paint.isAntiAlias = true
        val font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        paint.typeface = font
        val xRect = Rect()//参数2和参数3是绘制的文字长度
        paint.getTextBounds(bottomTag, 0, bottomTag.length, xRect)

        val xWidth = xRect.width().toFloat()
        val xHeight = xRect.height().toFloat()
        // Right-aligns the tag to the end of the X axis; its baseline is 2.25 text heights below
        // the axis, below the month labels, e.g. a 30 px tall tag sits 67.5 px below the axis.
        canvas!!.drawText(
            bottomTag,
            mWidth - axesLineXRight - xWidth,
            mHeight - axesLineXBottom + 2 * xHeight + xHeight / 4,
            paint
        )
    }

    private fun drawColumnRect(canvas: Canvas?) {
        // A value equal to k times yUnit reaches grid line k, because the bar height is midHeight
        // / yUnit * value.
        val yUnit = getYTxt()

        if (list.size > 0) {
            for (i in 0 until list.size) {
                // Only modes 1 and 2 draw bars; with the default 0 the chart shows axes and labels
                // but no bars.
                when (topExplainSum) {
                    1 -> {
                        paint.setColor(Color.parseColor(topExplainT1IconColor))
                        paint.setStyle(Paint.Style.FILL)
                        paint.setAntiAlias(true)
                        // One bar centered on slot i: center = axesLineYLeft + midWidth/2 +
                        // midWidth*i. With axesLineYLeft 120, midWidth 100, i 2 and a 42 px bar,
                        // it spans 349..391; with midHeight 60, yUnit 90 and sum1 45 it is 30 px
                        // tall.
                        canvas!!.drawRect(
                            Rect(
                                axesLineYLeft + midWidth / 2 + midWidth * i - (columnSpceWidth + columnWidth) / 2,
                                mHeight - axesLineXBottom - (midHeight / yUnit.toFloat() * list[i].monthInfo!!.sum1).toInt(),
                                axesLineYLeft + midWidth / 2 + midWidth * i + (columnSpceWidth + columnWidth) / 2,
                                mHeight - axesLineXBottom
                            ), paint
                        )
                    }
                    2 -> {
                        paint.setColor(Color.parseColor(topExplainT1IconColor))//Tags1 color
                        paint.setStyle(Paint.Style.FILL)
                        paint.setAntiAlias(true)
                        // Left bar of the pair ends half the gap left of the slot center. With
                        // center 370, gap 12 and width 30 it spans 334..364.
                        canvas!!.drawRect(
                            Rect(
                                axesLineYLeft + midWidth / 2 + midWidth * i - columnSpceWidth / 2 - columnWidth,
                                mHeight - axesLineXBottom - (midHeight / yUnit.toFloat() * list[i].monthInfo!!.sum1).toInt(),
                                axesLineYLeft + midWidth / 2 + midWidth * i - columnSpceWidth / 2,
                                mHeight - axesLineXBottom
                            ), paint
                        )
                        paint.setColor(Color.parseColor(topExplainT2IconColor))//Tags2 color
                        paint.setStyle(Paint.Style.FILL)
                        paint.setAntiAlias(true)
                        // Right bar starts half the gap right of the center, so with the same
                        // numbers it spans 376..406, and its height uses sum2.
                        canvas.drawRect(
                            Rect(
                                axesLineYLeft + midWidth / 2 + midWidth * i + columnSpceWidth / 2,
                                mHeight - axesLineXBottom - (midHeight / yUnit.toFloat() * list[i].monthInfo!!.sum2).toInt(),
                                axesLineYLeft + midWidth / 2 + midWidth * i + columnSpceWidth / 2 + columnWidth,
                                mHeight - axesLineXBottom
                            ), paint
                        )
                    }
                }


            }
        }

    }

    /**
     * 绘制图表文字
     *
     * @param canvas
     */
    private fun drawChartTxt(canvas: Canvas?) {
        // Same unit as drawColumnRect, so labels and bar heights agree.
        val yUnit = getYTxt()
        if (list.size > 0) {
            for (i in 0 until list.size) {
                paint.strokeWidth = 0f
                paint.color = Color.parseColor(topColor)
                paint.textSize = topSize.toFloat()
                paint.isAntiAlias = true
                paint.typeface = Typeface.DEFAULT
                val xRect = Rect()//参数2和参数3是绘制的文字长度
                paint.getTextBounds(list[i].month, 0, list[i].month!!.length, xRect)
                val xWidth = xRect.width().toFloat()
                val xHeight = xRect.height().toFloat()
                // Centers the month text under slot i (slot center minus half the text width),
                // with its baseline one text height below the tick ends.
                canvas!!.drawText(
                    list[i].month!!,
                    axesLineYLeft + midWidth * (i + 1) - midWidth / 2 - xWidth / 2,
                    mHeight - axesLineXBottom + axesSpceLines + xHeight,
                    paint
                )
                val yRect = Rect()//参数2和参数3是绘制的文字长度
                // Label i is i * yUnit, e.g. with yUnit 90 and six entries the labels read 0, 90,
                // …, 450 on the axis and the five grid lines.
                val text = (i * yUnit).toString()
                paint.getTextBounds(text, 0, text.length, yRect)
                val yWidth = yRect.width().toFloat()
                val yHeight = yRect.height().toFloat()
                // Right-aligned to the outer end of the tick and vertically centered on the grid
                // line by adding half the text height.
                canvas.drawText(
                    text,
                    axesLineYLeft - axesSpceLines - yWidth,
                    mHeight - axesLineXBottom - midHeight * i + yHeight / 2,
                    paint
                )

            }
        }
    }

    /**
     * 获取坐标Y 单位
     *
     * @return
     */
    private fun getYTxt(): Long {
        // Starts at 0, so an empty list falls through to the single-digit case below and returns
        // 10.
        var yUnit = 0L
        if (list.size > 0) {
            var maxSum = 0f
            for (i in 0 until list.size) {
                // Takes the larger of sum1 and sum2 for each entry; on a tie the else branch uses
                // sum2, which is the same value.
                if (list[i].monthInfo!!.sum1 > list[i].monthInfo!!.sum2) {
                    if (list[i].monthInfo!!.sum1 >= maxSum) {
                        maxSum = list[i].monthInfo!!.sum1
                    }
                } else {
                    if (list[i].monthInfo!!.sum2 >= maxSum) {
                        maxSum = list[i].monthInfo!!.sum2.toFloat()
                    }
                }
            }
            //获取最大值五分之一 获取最后一个去尾的数字+1 乘以10 去尾的次数
            val f = (maxSum / 5).toInt()
            // Keeps the leading digit of f, adds 1 and restores its magnitude. For maxSum 430: f =
            // 86, 86 / 10 = 8.6, % 10 and toInt give 8, plus 1 is 9, times 10 is 90, so the top
            // line is 450 ≥ 430.
            yUnit = (((f / Math.pow(10.0, (f.toString().length - 1).toDouble()) % 10).toInt() + 1)
                    * Math.pow(10.0, (f.toString().length - 1).toDouble())).toLong()
        }
        // 单位数的刻度统一按10处理
        if (yUnit.toString().length == 1) {
            yUnit = 10
        }
        return yUnit
    }

    /**
     * 坐标系区域
     *
     * @param canvas
     */
    private fun drawAxes(canvas: Canvas?) {
        /**------------------------------------绘制主坐标--------------------------------  */
        paint.strokeWidth = 0f
        paint.color = Color.parseColor(axesColor)
        paint.isAntiAlias = true
        val font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        paint.typeface = font
        // Y axis from axesLineYTop down to the X axis line.
        canvas!!.drawLine(
            (axesLineYLeft).toFloat(),
            axesLineYTop.toFloat(),
            (axesLineYLeft).toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            paint
        )
        // X axis from the Y axis to axesLineXRight short of the right edge.
        canvas.drawLine(
            (axesLineYLeft).toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            (mWidth - axesLineXRight).toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            paint
        )
        /**------------------------------------绘制坐标系------------------------------------------  */
        /**------------------------------------绘制主坐标辅助细线--------------------------------  */
        paint.strokeWidth = 0f
        paint.color = Color.parseColor(axesMidColor)
        // Grid lines are drawn without antialiasing.
        paint.isAntiAlias = false
        paint.typeface = Typeface.DEFAULT
        // One fifth of the plot height minus 2dp, so the top grid line ends 10dp below the Y axis
        // top. Example: height 600 with 138 px insets gives 324 / 5 = 64.8, minus 6 is 58.
        midHeight = ((mHeight - axesLineXBottom - axesLineYTop).toFloat() / 5 - dp2px(
            getContext(),
            2f
        )).toInt()
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight,
            mWidth - axesLineXRight.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 2,
            mWidth - axesLineXRight.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 2,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 3,
            mWidth - axesLineXRight.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 3,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 4,
            mWidth - axesLineXRight.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 4,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 5,
            mWidth - axesLineXRight.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 5,
            paint
        )


        /**------------------------------------绘制坐标系------------------------------------------  */
        /**------------------------------------绘制刻画数值-------------------------------  */
        paint.strokeWidth = 0f
        paint.color = Color.parseColor(axesColor)
        paint.isAntiAlias = true
        val font1 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        paint.typeface = font1
        // Ticks for levels 0 to 5, pointing left from the Y axis at the same heights as the grid
        // lines.
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 0,
            axesLineYLeft.toFloat() - axesSpceLines,
            mHeight.toFloat() - axesLineXBottom - midHeight * 0,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 1,
            axesLineYLeft.toFloat() - axesSpceLines,
            mHeight.toFloat() - axesLineXBottom - midHeight * 1,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 2,
            axesLineYLeft.toFloat() - axesSpceLines,
            mHeight.toFloat() - axesLineXBottom - midHeight * 2,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 3,
            axesLineYLeft.toFloat() - axesSpceLines,
            mHeight.toFloat() - axesLineXBottom - midHeight * 3,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 4,
            axesLineYLeft.toFloat() - axesSpceLines,
            mHeight.toFloat() - axesLineXBottom - midHeight * 4,
            paint
        )
        canvas.drawLine(
            axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom - midHeight * 5,
            axesLineYLeft.toFloat() - axesSpceLines,
            mHeight.toFloat() - axesLineXBottom - midHeight * 5,
            paint
        )
        /**--------------------------------绘制日期刻度--------------------------------------------  */
        midWidth =
            ((mWidth - axesLineYLeft - axesLineXRight).toFloat() / 6 - dp2px(getContext(), 3f)).toInt()
        // Seven ticks at slot boundaries 0 to 6 hanging below the X axis; the last one falls short
        // of the axis end by about six times 3dp.
        canvas.drawLine(
            midWidth * 0 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 0 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        canvas.drawLine(
            midWidth * 1 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 1 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        canvas.drawLine(
            midWidth * 2 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 2 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        canvas.drawLine(
            midWidth * 3 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 3 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        canvas.drawLine(
            midWidth * 4 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 4 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        canvas.drawLine(
            midWidth * 5 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 5 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        canvas.drawLine(
            midWidth * 6 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom,
            midWidth * 6 + axesLineYLeft.toFloat(),
            mHeight.toFloat() - axesLineXBottom + axesSpceLines,
            paint
        )
        /**------------------------------------绘制坐标系刻度-------------------------------------------  */
    }

    /**
     * 绘制头部区域
     *
     * @param canvas
     */
    fun drawTop(canvas: Canvas?) {
        paint.strokeWidth = 0f
        paint.color = Color.parseColor(topColor)
        paint.textSize = topSize.toFloat()
        paint.isAntiAlias = true
        val font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        paint.typeface = font
        // The title is always drawn; the legend appears only in mode 2.
        canvas!!.drawText(topTitle, topTitleLeft.toFloat(), topBottom.toFloat(), paint)
        when (topExplainSum) {
            2 -> {

                paint.strokeWidth = 0f
                paint.color = Color.parseColor(topColor)
                paint.textSize = topSize.toFloat()
                paint.isAntiAlias = true
                paint.typeface = Typeface.DEFAULT
                val xRect = Rect()//参数2和参数3是绘制的文字长度
                // Measures the second legend text so it can be right-aligned topExplainTLeft from
                // the right edge.
                paint.getTextBounds(topExplainT2, 0, topExplainT2.length, xRect)
                val xWidth = xRect.width().toFloat()
                canvas.drawText(
                    topExplainT2,
                    mWidth.toFloat() - topExplainTLeft - xWidth,
                    topBottom.toFloat(),
                    paint
                )

                paint.color = Color.parseColor(topExplainT2IconColor)
                paint.style = Paint.Style.FILL
                // Square of topExplainTIconSize whose right edge is topExplainTIconSpce left of
                // the second text.
                canvas.drawRect(
                    Rect(
                        (mWidth - xWidth - topExplainTIconSize - topExplainTIconSpce - topExplainTLeft).toInt(),
                        topBottom - topExplainTIconSize,
                        (mWidth - xWidth - topExplainTLeft - topExplainTIconSpce).toInt(),
                        topBottom
                    ), paint
                )
                paint.strokeWidth = 0f
                paint.color = Color.parseColor(topColor)
                paint.textSize = topSize.toFloat()
                paint.isAntiAlias = true
                paint.typeface = Typeface.DEFAULT
                val xRect1 = Rect()//参数2和参数3是绘制的文字长度
                paint.getTextBounds(topExplainT1, 0, topExplainT1.length, xRect1)
                val xWidth1 = xRect1.width().toFloat()
                // The first text's right edge lands topExplainTLeft left of the second square's
                // left edge.
                canvas.drawText(
                    topExplainT1,
                    (mWidth - topExplainTLeft * 2 - topExplainTIconSpce - topExplainTIconSize - xWidth1 - xWidth),
                    topBottom.toFloat(),
                    paint
                )

                paint.color = Color.parseColor(topExplainT1IconColor)
                paint.style = Paint.Style.FILL
                // The first square sits left of the first text with the same spacing as the second
                // pair.
                canvas.drawRect(
                    Rect(
                        (mWidth - topExplainTLeft * 2 - topExplainTIconSpce * 2 - topExplainTIconSize * 2 - xWidth1 - xWidth).toInt(),
                        topBottom - topExplainTIconSize,
                        (mWidth - topExplainTLeft * 2 - topExplainTIconSpce * 2 - topExplainTIconSize - xWidth1 - xWidth).toInt(),
                        topBottom
                    ), paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after the current measure pass, capturing the final measured size and asking for a
        // redraw; each onMeasure call posts another runnable.
        post {
            mWidth = measuredWidth
            mHeight = measuredHeight
            this.invalidate()
        }

    }

    fun initData() {
        // The setData methods append, so clearing here is needed to avoid stacking a new data set
        // onto the old one.
        list.clear()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel, e.g. 12dp at density 3.0 gives 36.5, truncated
        // to 36.
        return (dpValue * scale + 0.5f).toInt()
    }

    //外部调用方法

    /**
     * Sets top explain sum.
     *
     * @param sum the top explain sum
     */
    fun setTopExplainSum(sum: Int) {
        // Mode 1 draws only sum1, which is what setData1 fills; mode 2 draws sum1 and sum2 side by
        // side, which is what setData2 fills.
        this.topExplainSum = sum
    }

    /**
     * Sets top title.
     *
     * @param str the top title
     */
    fun setTopTitle(str: String) {
        this.topTitle = str
    }

    /**
     * 刷新View界面
     */
    fun mInvalidate() {
        // The setters and data methods do not invalidate by themselves, so call this after
        // changing them.
        this.invalidate()
    }

    /**
     * Maps callCnt to sum1 and calledCnt to sum2; a null list or a null field throws through the
     * !! operators.
     */
    fun setData2(mobileCallList: List<CreatReport.MobileCallList>?) {
        for (i in 0 until mobileCallList!!.size) {
            val info = Info()
            info.month = getMonth(mobileCallList[i].month!!)
            info.monthInfo = Info.MonthInfo()
            info.monthInfo!!.sum1 = mobileCallList[i].callCnt!!.toFloat()
            info.monthInfo!!.sum2 = mobileCallList[i].calledCnt!!.toLong()
            list.add(info)
        }
        // Reverses the whole list, including any entries left from earlier calls.
        list.reverse()// 去反向
    }


    /**
     * Expects a year-month string; the label keeps only the month number followed by 月.
     */
    fun getMonth(dateStr: String): String {
        var s = ""
        val date: Date
        val format = SimpleDateFormat("yyyy-MM")
        try {
            date = format.parse(dateStr)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val month = calendar.get(Calendar.MONTH)
            // Calendar.MONTH is zero-based, so a month field of 03 gives 2 and the label "3月".
            s = (month + 1).toString() + "月"
        } catch (e: ParseException) {
            // On a parse failure the label stays the empty string and the entry is still added.
            e.printStackTrace()
        }

        return s
    }

    /**
     * Fills only sum1 from callAmount, so it pairs with mode 1.
     */
    fun setData1(mobileConList: List<CreatReport.MobileConList>?) {
        for (i in 0 until mobileConList!!.size) {
            val info = Info()
            info.month = getMonth(mobileConList[i].month!!)
            info.monthInfo = Info.MonthInfo()
            info.monthInfo!!.sum1 = mobileConList[i].callAmount!!.toFloat()
            list.add(info)
        }
        // Same whole-list reversal as setData2.
        Collections.reverse(list)
    }
}
