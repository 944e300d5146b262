// Stand-in for CityPickerView (com.lljjcoder), written from this project's callers; not the real library.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker: a dialog with three linked NumberPickers over a small table of
 * real regions (a few provinces, not the whole country). Confirm hands the three names to the
 * listener; cancel, back or a tap outside calls onCancel.
 */
public class CityPickerView {
    /** province>city:district,district;city:...|... ; a leading * marks Hong Kong, Macao and Taiwan. */
    private static final String DATA = "北京市>北京市:东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,怀柔区,平谷区,密云区,延庆区"
            + "|天津市>天津市:和平区,河东区,河西区,南开区,河北区,红桥区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,滨海新区,宁河区,静海区,蓟州区"
            + "|上海市>上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,松江区,青浦区,奉贤区,崇明区"
            + "|江苏省>南京市:玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区,雨花台区,江宁区,六合区,溧水区,高淳区;苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区,常熟市,张家港市,昆山市,太仓市"
            + "|浙江省>杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区,临平区,钱塘区,富阳区,临安区,桐庐县,淳安县,建德市;宁波市:海曙区,江北区,北仑区,镇海区,鄞州区,奉化区,余姚市,慈溪市,象山县,宁海县"
            + "|广东省>广州市:荔湾区,越秀区,海珠区,天河区,白云区,黄埔区,番禺区,花都区,南沙区,从化区,增城区;深圳市:罗湖区,福田区,南山区,宝安区,龙岗区,盐田区,龙华区,坪山区,光明区;珠海市:香洲区,斗门区,金湾区"
            + "|*香港特别行政区>香港岛:中西区,湾仔区,东区,南区;九龙:油尖旺区,深水埗区,九龙城区,黄大仙区,观塘区;新界:荃湾区,屯门区,元朗区,北区,大埔区,西贡区,沙田区,葵青区,离岛区"
            + "|*澳门特别行政区>澳门半岛:花地玛堂区,圣安多尼堂区,大堂区,望德堂区,风顺堂区;离岛:嘉模堂区,圣方济各堂区"
            + "|*台湾省>台北市:中正区,大同区,中山区,松山区,大安区,万华区,信义区,士林区,北投区,内湖区,南港区,文山区";

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<String> provinces = new ArrayList<>();
        final List<String[]> cities = new ArrayList<>();
        for (String p : DATA.split("\\|")) {
            if (p.startsWith("*")) {
                if (!config.showGAT) continue;
                p = p.substring(1);
            }
            provinces.add(p.substring(0, p.indexOf('>')));
            cities.add(p.substring(p.indexOf('>') + 1).split(";"));
        }
        final NumberPicker pro = picker(config.provinceCyclic), city = picker(config.cityCyclic), dis = picker(config.districtCyclic);
        pro.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fill(city, names(cities.get(newVal)), null);
                fill(dis, cities.get(newVal)[0].split(":")[1].split(","), null);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fill(dis, cities.get(pro.getValue())[newVal].split(":")[1].split(","), null);
            }
        });
        fill(pro, provinces.toArray(new String[0]), config.province);
        fill(city, names(cities.get(pro.getValue())), config.city);
        fill(dis, cities.get(pro.getValue())[city.getValue()].split(":")[1].split(","), config.district);

        LinearLayout row = new LinearLayout(context);
        for (NumberPicker p : new NumberPicker[]{pro, city, dis}) {
            row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView title = new TextView(context);
        title.setText(config.title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleTextSize);
        title.setTextColor(config.titleTextColor);
        title.setBackgroundColor(config.titleBackgroundColor);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(title).setView(row)
                .setPositiveButton(config.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onSelected(new ProvinceBean(provinces.get(pro.getValue())),
                                new CityBean(city.getDisplayedValues()[city.getValue()]), new DistrictBean(dis.getDisplayedValues()[dis.getValue()]));
                    }
                })
                .setNegativeButton(config.cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), config.confirmTextColor, config.confirmTextSize);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), config.cancelTextColor, config.cancelTextSize);
    }

    private NumberPicker picker(boolean cyclic) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setTag(cyclic);
        return p;
    }

    private static String[] names(String[] cities) {
        String[] names = new String[cities.length];
        for (int i = 0; i < cities.length; i++) names[i] = cities[i].substring(0, cities[i].indexOf(':'));
        return names;
    }

    /** Shows values in the picker and selects the given name (or the first value). */
    private static void fill(NumberPicker p, String[] values, String selected) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setWrapSelectorWheel((Boolean) p.getTag());
        int index = 0;
        for (int i = 0; i < values.length; i++) if (values[i].equals(selected)) index = i;
        p.setValue(index);
    }

    private static void style(Button button, int color, int size) {
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
