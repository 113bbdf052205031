/*
 * Builds a 1-to-10 rating scale: a row of ten number labels above a seek bar with a star thumb,
 * where positions 0 to 9 stand for marks 1 to 10. Every seek bar change goes through
 * updateProgress. It colors the labels up to the chosen mark black and the rest grey, then passes
 * the mark to ratingChanged. The label row must stay the view's first child for that lookup to
 * work.
 */
package ru.elmenia.common.views

import android.content.Context
import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import ru.elmenia.medcabinet.R

class RatingView(context: Context, val ratingChanged: (Int) -> Unit) :
    LinearLayout(context, null) {
    companion object {
        private const val MAX_MARK = 10
    }

    /**
     * Colors each label by parsing its own text, so label n turns black when progress is at least
     * n-1. With progress 3, labels 1 to 4 are black, 5 to 10 are grey, and the callback gets 4.
     */
    private fun updateProgress(progress: Int) {
        // Index 0 is the label row because init adds it before the seek bar; if that order
        // changes, this cast fails.
        val flexbox = getChildAt(0) as FlexboxLayout
        for (child in flexbox.children) {
            if (child is TextView) {
                child.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        if (progress >= (child.text.toString().toInt() - 1)) R.color.black else R.color.main_grey,
                        null
                    )
                )
            }
        }
        ratingChanged.invoke(progress + 1)
    }

    init {
        orientation = VERTICAL

        val numberContainer =
            FlexboxLayout(context)
                .apply {
                    val lp = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setPadding(40.dp, 0, 40.dp, 0)
                    layoutParams = lp
                    flexDirection = FlexDirection.ROW
                    // SPACE_BETWEEN pins labels 1 and 10 to the padded edges and spreads the rest
                    // evenly. This padding and the seek bar's are set separately, so changing
                    // either one shifts the labels against the thumb stops.
                    justifyContent = JustifyContent.SPACE_BETWEEN
                }
        // The label text i+1 is parsed back to an Int in updateProgress, so labels must stay plain
        // numbers.
        for (i in 0 until MAX_MARK) {
            val tv = TextView(context).apply {
                setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.main_grey,
                        null
                    )
                )
                textSize = 16.0f
                numberContainer.alignContent = AlignContent.FLEX_START
                text = (i + 1).toString()
            }
            numberContainer.addView(tv)
        }
        addView(numberContainer)

        val seekBar =
            SeekBar(context, null, 0, R.style.SeekBarDefaultStyle)
                .apply {
                    val lp = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    lp.topMargin = 10.dp
                    setPadding(44.dp, 0, 44.dp, 0)
                    layoutParams = lp
                    background = null
                    progressBackgroundTintList = ColorStateList.valueOf(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.main_grey,
                            null
                        )
                    )
                    progressTintList = ColorStateList.valueOf(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.primary,
                            null
                        )


                    )
                    progressDrawable = ContextCompat.getDrawable(context, R.drawable.seekbar_track)
                    thumb = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_star_svg,
                        null
                    )
                    // Nine steps give ten positions, 0 through 9, one for each label.
                    max = MAX_MARK - 1
                    incrementProgressBy(1)
                    progress = 0
                    // Draws the track unbroken under the thumb instead of leaving a gap around it.
                    splitTrack = false
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar?,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // fromUser is ignored, so progress set from code also reaches
                            // ratingChanged.
                            updateProgress(progress)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                }
        addView(seekBar)
    }
}
