// Stand-in for the outside picker library (cn.qqtheme.framework), which no reachable repository serves.
// Only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * 数字选择对话框：选项为范围内的整数
 */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setRange(int start, int end) {
        options.clear();
        for (int i = start; i <= end; i++) {
            options.add(String.valueOf(i));
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
