// Stand-in for the outside picker library (cn.qqtheme.framework), which no reachable repository serves.
// Only the members this app calls; the dialog is built from android.widget.NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择对话框；确定后回调选中的序号和文字
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }

    protected final Activity activity;
    protected final List<String> options = new ArrayList<>();
    // 选项后面显示的单位
    protected String label = "";
    private int selectedIndex = 0;
    private OnOptionPickListener listener;

    protected OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(options.size() - 1);
        wheel.setDisplayedValues(options.toArray(new String[0]));
        wheel.setValue(Math.min(selectedIndex, options.size() - 1));
        TextView labelText = new TextView(activity);
        labelText.setText(label);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(wheel);
        layout.addView(labelText);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = wheel.getValue();
                        if (listener != null) {
                            listener.onOptionPicked(selectedIndex, options.get(selectedIndex));
                        }
                    }
                })
                .show();
    }
}
