/*
 * A parameter that draws itself into a shared row layout through a view holder, with the
 * subclass's initView filling the widgets for its type. Rows are recycled, so the holder records
 * which param code it last showed, and getCurrentHolder returns it only while this parameter still
 * owns it. This stops save animations from touching a row once another parameter has taken it.
 * getView resets every widget, lets the subclass set up, applies required and enabled styling, and
 * restarts or stops the save animation from the saving flag. A save locks the parameter and pulses
 * the save icon until it finishes.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ru.elmenia.medframework.R;

public abstract class CustomParamView extends CustomParam implements Cloneable {
    private int paramNameResId = 0;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * When true, getView also paints a required but unfilled row with the warning background.
     */
    public boolean needCheck = false;
    private String inputMask = "";

    abstract protected int getLayoutResource();
    abstract protected void initView(Context ctx, View convertView, ViewHolder handler);
    protected void setValueText(String valueText) {};

    private ViewHolder currentHolder;
    protected Context currentContext;

    /**
     * Stored as the row view's tag and reused across binds. paramCode records which parameter last
     * bound it.
     */
    static class ViewHolder{
        private String paramCode;
        public TextView labelView;
        public TextView valueView;
        public CheckBox checkView;
        public ImageView imageView;
        public LinearLayout paramLayout;
        public RadioGroup radioView;
    }

    public CustomParamView(String paramCode, CustomParamListener customParamListener) {
        super(paramCode, customParamListener);
    }

    protected String getInputMask() {
        return inputMask;
    }

    public void setParamNameResId(int id) {
        paramNameResId = id;
    }

    public int getParamNameResId() {
        return paramNameResId;
    }

    public CustomParamView setInputMask(String inputMask) {
        this.inputMask = inputMask;
        return this;
    }

    public int getInputType() {
        return inputType;
    }

    public CustomParamView setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /*----------------------------------holder----------------------------------*/

    public ViewHolder getCurrentHolder () {
        // For example, a row shown for A and then rebound for B gets B's code in getView, so A's
        // getCurrentHolder returns null from then on.
        if(currentHolder != null && getCode().equals(currentHolder.paramCode)) {
            return currentHolder;
        } else {
            return null;
        }
    }

    /*----------------------------------style----------------------------------*/
    protected void setRequiredStyle(ViewHolder holder) {
        if(holder != null) {
            // The label is grey by default and turns red when required. The check adds one
            // trailing asterisk, so repeated binds of the same row do not stack them.
            holder.labelView.setTextColor(currentContext.getResources().getColor(R.color.disabled));
            if (getRequiredCurrentState()){
                if(holder.labelView.getText().length() == 0 || holder.labelView.getText().charAt(holder.labelView.getText().length()-1) != '*') {
                    holder.labelView.setText(holder.labelView.getText() + "*");
                }
                holder.labelView.setTextColor(Color.RED);
            }
        }
    }

    protected void setRequiredFilledStyle(ViewHolder holder) {
        if(holder != null) {
            if(getRequiredFilledCurrentState()) {
                holder.paramLayout.setBackgroundColor(currentContext.getResources().getColor(R.color.warningBackground));
            } else {
                holder.paramLayout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /*----------------------------------animation----------------------------------*/

    Animation.AnimationListener animationFadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            // Each animation's end starts the other, so the save icon pulses until
            // finishSaveAnimation removes these listeners or the row changes owner.
            ViewHolder holder = getCurrentHolder();
            if(holder != null) holder.imageView.startAnimation(animationFadeIn);
        }
    };

    Animation.AnimationListener animationFadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            ViewHolder holder = getCurrentHolder();
            if(holder != null) holder.imageView.startAnimation(animationFadeOut);
        }
    };

    /**
     * Loaded again on each save start once a context is known, then wired to the two listeners
     * above.
     */
    private Animation animationFadeIn;
    private Animation animationFadeOut;
    /**
     * Records that the lock came from a save, so finishing a save unlocks only in that case and
     * leaves a lock set elsewhere in place.
     */
    private boolean lockedBySave = false;

    public void startSaveAnimation() {
        // Locking first makes getEnabled and getRequired report read-only for the whole save.
        setLocked(true);
        lockedBySave = true;
        // Before the parameter has been drawn there is no context, so only the lock is applied.
        if(currentContext != null) {
            animationFadeIn = AnimationUtils.loadAnimation(currentContext, android.R.anim.fade_in);
            animationFadeOut = AnimationUtils.loadAnimation(currentContext, android.R.anim.fade_out);
            animationFadeIn.setAnimationListener(animationFadeInListener);
            animationFadeOut.setAnimationListener(animationFadeOutListener);
            ViewHolder holder = getCurrentHolder();
            if (holder != null) {
                holder.imageView.startAnimation(animationFadeIn);
                holder.imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void finishSaveAnimation() {
        if(lockedBySave) {
            setLocked(false);
            lockedBySave = false;
        }
        // Removing the listeners breaks the fade-in and fade-out chain before the running
        // animation is cleared.
        if(animationFadeIn != null) {
            animationFadeIn.setAnimationListener(null);
        }
        if(animationFadeOut != null) {
            animationFadeOut.setAnimationListener(null);
        }

        ViewHolder holder = getCurrentHolder();
        if(holder != null) {
            holder.imageView.clearAnimation();
            holder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    /*----------------------------------view----------------------------------*/

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only when the name is still the empty default and a resource id is set is the name taken
        // from the resource text.
        if(getName() == "" & paramNameResId > 0)
            setName(ctx.getResources().getText(paramNameResId).toString());

        if(convertView == null) {
            LayoutInflater inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent. Widgets are looked up once and kept in the holder tag for
            // reuse.
            convertView = inflator.inflate(R.layout.param_view, null, true);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_save);
            holder.labelView = convertView.findViewById(R.id.label);
            holder.valueView = convertView.findViewById(R.id.value);
            holder.checkView = convertView.findViewById(R.id.check_value);
            holder.radioView = convertView.findViewById(R.id.radio_group);
            holder.paramLayout = convertView.findViewById(R.id.param_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Claims the recycled holder for this parameter before anything else, so the previous
        // owner's getCurrentHolder stops returning it.
        holder.paramCode = getCode();
        currentHolder = holder;
        currentContext = ctx;
        // Listeners and visibility left by the previous owner are cleared so that setting values
        // in initView cannot fire them. Each subclass shows only the widgets it uses.
        convertView.setOnClickListener(null);

        holder.labelView.setVisibility(View.GONE);
        holder.labelView.setText(getName());
        holder.checkView.setVisibility(View.GONE);
        holder.checkView.setOnCheckedChangeListener(null);
        holder.valueView.setVisibility(View.GONE);
        holder.radioView.setVisibility(View.GONE);
        holder.radioView.setOnCheckedChangeListener(null);

        initView(ctx, convertView, holder);

        setRequiredStyle(holder);

        if(needCheck) setRequiredFilledStyle(holder);

        // Widgets follow getEnabled, which is false while locked by a save. A read-only row shows
        // a centered toast on tap instead.
        holder.valueView.setEnabled(getEnabled());
        holder.checkView.setEnabled(getEnabled());
        for (int i=0; i<holder.radioView.getChildCount(); i++) holder.radioView.getChildAt(i).setEnabled(getEnabled());
        if(!getEnabled()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast toast = Toast.makeText(ctx, R.string.error_readonly, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }

        // getView runs on every bind, so the saving state is reapplied to the current row.
        // Restarting reloads the animations, and stopping unlocks only a lock the save itself set.
        if(getSaving()) {
            startSaveAnimation();
        } else {
            finishSaveAnimation();
        }

        return convertView;
    }

}
