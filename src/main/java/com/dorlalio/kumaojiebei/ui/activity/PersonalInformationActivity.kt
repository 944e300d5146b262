/*
 * Collects a user's personal details in a form, loads any earlier copy stored as JSON under
 * SPConstants.PERSONALINFO, validates the form and stores it again before opening
 * SocialRelationsActivity for a result. Free-text fields are stored as typed. The five selector
 * fields show labels on screen but are stored as code strings, and the get* helpers convert in
 * both directions. Two address fields share one city picker, and the cityPickerTarget field
 * decides which of them receives the picked region. Selectors open a bottom popup held in
 * popupWindow. When the next screen returns, this screen finishes, and on RESULT_OK it passes the
 * result on.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SIMCardInfo
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.popupwindow.CommonPopupWindow
import com.dorlalio.common.widget.ConfirmDialog
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.PersonalInfo
import com.dorlalio.kumaojiebei.ui.presenter.PersonalInformationActivityPresenter
import com.dorlalio.kumaojiebei.widget.VerticalselectedView
import kotlinx.android.synthetic.main.activity_personal_information.*

import nucleus5.factory.RequiresPresenter

/**
 * The annotation names the presenter class for the nucleus5 framework. Clicks from every form
 * control reach onNoFastClick through the ClickUtils.NoFastClickListener interface.
 */
@RequiresPresenter(PersonalInformationActivityPresenter::class)
class PersonalInformationActivity : RecycleBaseActivity<PersonalInformationActivityPresenter>(),
    ClickUtils.NoFastClickListener {

    /**
     * Holds the form parsed in loadData, or null when nothing was stored. saveInfo reads only its
     * six relation fields, so values already stored for them are kept when this form is written
     * again.
     */
    var personalInfo: PersonalInfo?=null
    /**
     * Request code for SocialRelationsActivity. onActivityResult acts only on this code.
     */
    val REQUEST_FOR_NEXT_STEP = 1001
    /**
     * Created and configured once in mPickerInit, then shared by both address selectors.
     */
    lateinit var mPicker: CityPickerView
    /**
     * Assigned in onNoFastClick just before the picker opens. onSelected writes its text here, so
     * it must be set before showCityPicker is called, or reading the lateinit throws.
     */
    lateinit var cityPickerTarget: TextView
    /**
     * Replaced on every showPopup call. The popup's button listeners read this field rather than a
     * local, so they dismiss whichever popup was built last.
     */
    lateinit var popupWindow: CommonPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_information
    }

    override fun initViews() {
        super.initViews()

        // The picker must exist before any address click reaches onNoFastClick, which calls
        // mPicker.showCityPicker.
        mPickerInit()

    }

    private fun mPickerInit() {
        //省市区三级联动
        mPicker = CityPickerView()
        mPicker.init(this)
        // The three linked wheels (province, city, district) start on the preset values, and none
        // of the wheels wraps around.
        val cityConfig = CityConfig.Builder().title("选择城市")
            .titleTextSize(18)
            .titleTextColor("#585858")
            .titleBackgroundColor("#E9E9E9")
            .confirTextColor("#853bed")
            .confirmText("确认")
            .confirmTextSize(16)
            .cancelTextColor("#853bed")
            .cancelText("取消")
            .cancelTextSize(16)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .showBackground(true)
            .visibleItemsCount(5)
            .province("北京市")
            .city("北京市")
            .district("朝阳区")
            .provinceCyclic(false)
            .cityCyclic(false)
            .districtCyclic(false)
            .drawShadows(true)
            .setLineColor("#853bed")
            .setLineHeigh(3)
            .setShowGAT(true)
            .build()
        mPicker.setConfig(cityConfig)
//监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                // Names are joined with no separator, and a null level is skipped. For example,
                // province P, city null and district D give the text PD.
                val sb = StringBuilder()
                if (province != null) {
                    sb.append("" + province.getName())
                }
                if (city != null) {
                    sb.append("" + city.getName())
                }
                if (district != null) {
                    sb.append("" + district.getName())
                }
                // This writes to whichever field was stored in `cityPickerTarget` when the picker
                // was opened.
                cityPickerTarget.setText(sb)
            }

            override fun onCancel() {

            }
        })
    }

    override fun loadData() {
        super.loadData()
        // The stored value is the JSON written by saveInfo. A missing key gives the null default,
        // and the form then keeps its layout defaults.
        val personalInfoJson = SPUtils.getString(BaseApplication.instance, SPConstants.PERSONALINFO, null)
        if (personalInfoJson != null) {
            // The parse result is checked again because Gson can return null instead of an object.
            personalInfo = Gson().fromJson(personalInfoJson, PersonalInfo::class.java)
            if (personalInfo != null) {
                updateView(personalInfo!!)
            }
        }
    }

    /**
     * Copies stored values into the views. Text fields show null as empty text. Selector fields
     * hold codes, so the matching get* helper turns each code back into its label; for example,
     * educationLevel "102" shows the second education label. A code with no match shows as empty
     * text.
     */
    private fun updateView(personalInfo: PersonalInfo) {
        et_name.setText(if (personalInfo.userName == null) "" else personalInfo.userName)
        et_identity.setText(if (personalInfo.idCard == null) "" else personalInfo.idCard)
        et_qqno.setText(if (personalInfo.qqNum == null) "" else personalInfo.qqNum)
        et_email.setText(if (personalInfo.email == null) "" else personalInfo.email)
        tv_adress_select.setText(if (personalInfo.addressNow1 == null) "" else personalInfo.addressNow1)
        et_adress.setText(if (personalInfo.addressNow2 == null) "" else personalInfo.addressNow2)
        et_name_company.setText(if (personalInfo.companyName == null) "" else personalInfo.companyName)
        tv_adress_company_select.setText(if (personalInfo.companyAddress1 == null) "" else personalInfo.companyAddress1)
        et_adress_company.setText(if (personalInfo.companyAddress2 == null) "" else personalInfo.companyAddress2)
        tv_education_select.setText(if (personalInfo.educationLevel == null) "" else getEducation(personalInfo.educationLevel!!))
        tv_marital_select.setText(if (personalInfo.marriage == null) "" else getMarital(personalInfo.marriage!!))
        tv_workinfo_select.setText(if (personalInfo.job == null) "" else getWorkInfo(personalInfo.job!!))
        tv_worktime_select.setText(if (personalInfo.workingTime == null) "" else getWorkTime(personalInfo.workingTime!!))
        // A missing child count is shown as the label for code "0". The other selectors show empty
        // text instead.
        tv_child_select.setText(if (personalInfo.childCount == null) getChildCount("0") else getChildCount(personalInfo.childCount!!))

    }

    override fun setListeners() {
        super.setListeners()
        // Every registered view uses this activity as its listener, and onNoFastClick tells the
        // views apart by identity.
        ClickUtils.setNoFastClickListener(bt_next_step, this)
        ClickUtils.setNoFastClickListener(tv_adress_select, this)
        ClickUtils.setNoFastClickListener(tv_adress_company_select, this)
        ClickUtils.setNoFastClickListener(iv_back, this)
        ClickUtils.setNoFastClickListener(tv_education_select, this)
        ClickUtils.setNoFastClickListener(tv_marital_select, this)
        ClickUtils.setNoFastClickListener(tv_workinfo_select, this)
        ClickUtils.setNoFastClickListener(tv_worktime_select, this)
        ClickUtils.setNoFastClickListener(tv_child_select, this)
    }

    /**
     * Hides the keyboard when the input method is active, using the window token of the focused
     * view. It runs before every picker or popup opens so the keyboard does not stay over them.
     */
    fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val isShow = imm.isActive
        if (isShow) {
            imm.hideSoftInputFromWindow(
                getCurrentFocus()!!.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun onNoFastClick(v: View) {
        when (v) {
            // Both address selectors share one picker. Recording the clicked view first is what
            // sends the picked region to the right field.
            tv_adress_select -> {
                cityPickerTarget = v as TextView
                hideSoftInput()
                mPicker.showCityPicker()
            }
            tv_adress_company_select -> {
                cityPickerTarget = v as TextView
                hideSoftInput()
                mPicker.showCityPicker()
            }
            bt_next_step -> {
                // saveInfo runs only after check passes and before the next screen starts, so the
                // stored JSON is written only from a form that passed every check.
                if (this.check(false)) {
                    saveInfo()
                    startActivityForResult(
                        Intent(this, SocialRelationsActivity::class.java),
                        REQUEST_FOR_NEXT_STEP
                    )
                }
            }

            iv_back -> {
                onBackPressedSupport()
            }

            tv_education_select -> {
                hideSoftInput()
                // The label order here does not affect storage, because the get* helpers match
                // labels by text. However, each label must match its helper exactly, or it is
                // saved as an empty string.
                val dataList = arrayListOf<String>("初中及以下", "高中", "大专", "硕士/本科", "博士")
                showPopup(v, dataList)
            }

            tv_marital_select -> {
                hideSoftInput()
                val dataList = arrayListOf<String>("未婚", "已婚", "离异", "丧偶")
                showPopup(v, dataList)
            }

            tv_workinfo_select -> {
                hideSoftInput()
                val dataList = arrayListOf<String>("快递/外卖员", "销售", "行政后勤/文员/客服", "翻译/健身教练/厨师", "维修人员/司机", "理发师", "其他")
                showPopup(v, dataList)
            }

            tv_worktime_select -> {
                hideSoftInput()
                val dataList = arrayListOf<String>("3个月内", "3-6个月", "6个月-1年", "1年以上", "3年以上", "没有工作")
                showPopup(v, dataList)
            }

            tv_child_select -> {
                hideSoftInput()
                val dataList = arrayListOf<String>("没有子女", "1个", "2个", "3个", "4个")
                showPopup(v, dataList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds a fresh PersonalInfo from the views instead of editing the loaded one. Selector
     * labels are converted to codes, so selector text that matches no label, such as empty text,
     * is stored as an empty string.
     */
    fun saveInfo() {
        val personalInfo = PersonalInfo()
        personalInfo.userName = et_name.getText().toString()
        personalInfo.idCard = et_identity.getText().toString()
        personalInfo.qqNum = et_qqno.getText().toString()
        personalInfo.email = et_email.getText().toString()
        personalInfo.addressNow1 = tv_adress_select.getText().toString()
        personalInfo.addressNow2 = et_adress.getText().toString()
        personalInfo.companyName = et_name_company.getText().toString()
        personalInfo.companyAddress1 = tv_adress_company_select.getText().toString()
        personalInfo.companyAddress2 = et_adress_company.getText().toString()
        personalInfo.educationLevel = getEducation(tv_education_select.getText().toString())
        personalInfo.marriage = getMarital(tv_marital_select.getText().toString())
        personalInfo.job = getWorkInfo(tv_workinfo_select.getText().toString())
        personalInfo.workingTime = getWorkTime(tv_worktime_select.getText().toString())
        personalInfo.childCount = getChildCount(tv_child_select.getText().toString())

        // Copies the six relation fields from the loaded object so that overwriting the key does
        // not drop them. When nothing was loaded, they keep PersonalInfo's defaults.
        if (this.personalInfo != null) {
            personalInfo.userRelationFirst = this.personalInfo!!.userRelationFirst
            personalInfo.relationNameFirst = this.personalInfo!!.relationNameFirst
            personalInfo.relationMobileFirst = this.personalInfo!!.relationMobileFirst
            personalInfo.userRelationSecond = this.personalInfo!!.userRelationSecond
            personalInfo.relationNameSecond = this.personalInfo!!.relationNameSecond
            personalInfo.relationMobileSecond = this.personalInfo!!.relationMobileSecond
        }
        // Overwrites the same key that loadData reads. this.personalInfo is not updated, so a
        // later call in this instance still copies relations from the object loaded at start.
        SPUtils.saveString(
            BaseApplication.instance,
            SPConstants.PERSONALINFO,
            Gson().toJson(personalInfo, PersonalInfo::class.java)
        )
    }

    /**
     * Converts in both directions: a label returns its code, and a code returns its label. For
     * example, the second label gives "102", and "102" gives that label back. Labels and codes
     * never coincide, so at most one branch assigns. Any other input, including empty text,
     * returns an empty string.
     */
    private fun getWorkTime(value: String): String {
        var worktimeStr = ""
        if (value.equals("3个月内")) {
            worktimeStr = "101"
        } else if (value.equals("101")) {
            worktimeStr = "3个月内"
        }
        if (value.equals("3-6个月")) {
            worktimeStr = "102"
        } else if (value.equals("102")) {
            worktimeStr = "3-6个月"
        }
        if (value.equals("6个月-1年")) {
            worktimeStr = "103"
        } else if (value.equals("103")) {
            worktimeStr = "6个月-1年"
        }
        if (value.equals("1年以上")) {
            worktimeStr = "104"
        } else if (value.equals("104")) {
            worktimeStr = "1年以上"
        }
        if (value.equals("3年以上")) {
            worktimeStr = "105"
        } else if (value.equals("105")) {
            worktimeStr = "3年以上"
        }
        if (value.equals("没有工作")) {
            worktimeStr = "106"
        } else if (value.equals("106")) {
            worktimeStr = "没有工作"
        }
        return worktimeStr
    }

    /**
     * Uses the same two-way lookup as getWorkTime, over seven labels with codes "101" to "107".
     * The other helpers reuse the same code strings, so a code only has meaning together with its
     * field.
     */
    private fun getWorkInfo(value: String): String {
        var workinfoStr = ""
        if (value.equals("快递/外卖员")) {
            workinfoStr = "101"
        } else if (value.equals("101")) {
            workinfoStr = "快递/外卖员"
        }
        if (value.equals("销售")) {
            workinfoStr = "102"
        } else if (value.equals("102")) {
            workinfoStr = "销售"
        }
        if (value.equals("行政后勤/文员/客服")) {
            workinfoStr = "103"
        } else if (value.equals("103")) {
            workinfoStr = "行政后勤/文员/客服"
        }
        if (value.equals("翻译/健身教练/厨师")) {
            workinfoStr = "104"
        } else if (value.equals("104")) {
            workinfoStr = "翻译/健身教练/厨师"
        }
        if (value.equals("维修人员/司机")) {
            workinfoStr = "105"
        } else if (value.equals("105")) {
            workinfoStr = "维修人员/司机"
        }
        if (value.equals("理发师")) {
            workinfoStr = "106"
        } else if (value.equals("106")) {
            workinfoStr = "理发师"
        }
        if (value.equals("其他")) {
            workinfoStr = "107"
        } else if (value.equals("107")) {
            workinfoStr = "其他"
        }
        return workinfoStr
    }

    /**
     * Two-way lookup over four labels with codes "101" to "104". Unknown input gives an empty
     * string.
     */
    private fun getMarital(value: String): String {
        var maritalStr = ""
        if (value.equals("未婚")) {
            maritalStr = "101"
        } else if (value.equals("101")) {
            maritalStr = "未婚"
        }
        if (value.equals("已婚")) {
            maritalStr = "102"
        } else if (value.equals("102")) {
            maritalStr = "已婚"
        }
        if (value.equals("离异")) {
            maritalStr = "103"
        } else if (value.equals("103")) {
            maritalStr = "离异"
        }
        if (value.equals("丧偶")) {
            maritalStr = "104"
        } else if (value.equals("104")) {
            maritalStr = "丧偶"
        }
        return maritalStr
    }

    /**
     * Two-way lookup over five labels with codes "101" to "105". Unknown input gives an empty
     * string.
     */
    private fun getEducation(value: String): String {
        var educationStr = ""
        if (value.equals("初中及以下")) {
            educationStr = "101"
        } else if (value.equals("101")) {
            educationStr = "初中及以下"
        }
        if (value.equals("高中")) {
            educationStr = "102"
        } else if (value.equals("102")) {
            educationStr = "高中"
        }
        if (value.equals("大专")) {
            educationStr = "103"
        } else if (value.equals("103")) {
            educationStr = "大专"
        }
        if (value.equals("硕士/本科")) {
            educationStr = "104"
        } else if (value.equals("104")) {
            educationStr = "硕士/本科"
        }
        if (value.equals("博士")) {
            educationStr = "105"
        } else if (value.equals("105")) {
            educationStr = "博士"
        }
        return educationStr
    }

    /**
     * Unlike the other helpers, the codes here are the counts "0" to "4" themselves. For example,
     * code "2" pairs with the third label, and that label maps back to "2".
     */
    private fun getChildCount(value: String): String {
        var childCountStr = ""
        if (value.equals("没有子女")) {
            childCountStr = "0"
        } else if (value.equals("0")) {
            childCountStr = "没有子女"
        }
        if (value.equals("1个")) {
            childCountStr = "1"
        } else if (value.equals("1")) {
            childCountStr = "1个"
        }
        if (value.equals("2个")) {
            childCountStr = "2"
        } else if (value.equals("2")) {
            childCountStr = "2个"
        }
        if (value.equals("3个")) {
            childCountStr = "3"
        } else if (value.equals("3")) {
            childCountStr = "3个"
        }
        if (value.equals("4个")) {
            childCountStr = "4"
        } else if (value.equals("4")) {
            childCountStr = "4个"
        }
        return childCountStr
    }

    /**
     * Tests fields in a fixed order, stops at the first failure and shows one centered toast for
     * it. The name is tested twice: first that it is present, then that SIMCardInfo.isName accepts
     * it. Selector fields fail when they are empty or still show the placeholder text compared
     * here.
     */
    fun check(flag: Boolean): Boolean {
        if (et_name.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入姓名", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (!SIMCardInfo.isName(et_name.getText().toString())) {
            ToastUtil.textToast(this, "姓名输入不合法,请重新输入", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (et_identity.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入身份证号", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (tv_education_select.getText().toString().isEmpty() || tv_education_select.getText()
                .toString().equals("请选择")
        ) {
            ToastUtil.textToast(this, "请选择学历", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (tv_marital_select.getText().toString().isEmpty() || tv_marital_select.getText()
                .toString().equals("请选择")
        ) {
            ToastUtil.textToast(this, "请选择婚姻状况", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (et_qqno.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入qq号", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (et_email.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入邮箱", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (tv_adress_select.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请选择居住地地址", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (et_adress.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入居住地详细地址", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (et_name_company.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入单位名称", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (tv_adress_company_select.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请选择单位地址", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (et_adress_company.getText().toString().isEmpty()) {
            ToastUtil.textToast(this, "请输入单位详细地址", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (tv_workinfo_select.getText().toString().isEmpty() || tv_workinfo_select.getText()
                .toString().equals("请选择")
        ) {
            ToastUtil.textToast(this, "请选择工作信息", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (!(tv_worktime_select.getText().toString().isEmpty() || tv_worktime_select.getText()
                .toString().equals("请选择"))
        ) {
            // The last test is inverted, so a chosen work time is the only way to return true, and
            // only after every earlier test has passed. Child count is not among the fields
            // tested.
            return true
        } else {
            ToastUtil.textToast(this, "请选择工作时间", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
    }

    /**
     * Acts only on the next-step request, and either outcome closes this screen. On RESULT_OK, the
     * same result and its data go to the caller. Otherwise, no result is set here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FOR_NEXT_STEP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data)
                finish()
            } else {
                finish()
            }
        }
    }

    override fun onBackPressedSupport() {
        // Back navigation, including iv_back, asks for confirmation instead of finishing at once.
        ConfirmDialog(this, R.layout.confirm_dialog, MListener()).show()
    }

    /**
     * The class is nested rather than inner, so it holds no reference to the activity, which
     * arrives as context in setView. Confirm closes the dialog and finishes that activity; cancel
     * only closes the dialog.
     */
    class MListener : ConfirmDialog.OnListener {
        override fun setView(context: Activity, view: View, confirmDialog: ConfirmDialog) {
            val confirm = view.findViewById<TextView>(R.id.confirm)
            val cancel =
                view.findViewById<TextView>(R.id.cancel)
            confirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirmDialog.dismiss()
                    context.finish()
                }
            })
            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirmDialog.dismiss()
                }
            })
        }

    }

    /**
     * Builds a new popup for one selector. The wheel shows items, button closes the popup without
     * a change, and button5 copies the wheel's selected string into the clicked view v. That text
     * is a label, which saveInfo later converts to a code.
     */
    private fun showPopup(v: View, items: ArrayList<String>) {

        popupWindow =
            CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_down)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener(object : CommonPopupWindow.ViewInterface {
                    override fun getChildView(view: View, layoutResId: Int) {
                        // The builder passes back the inflated view with its layout id, and only
                        // popup_down is handled.
                        when (layoutResId) {
                            R.layout.popup_down -> {
                                //获取布局里的控件
                                var vvMain = view.findViewById<VerticalselectedView>(R.id.vv_main)
                                var button = view.findViewById<Button>(R.id.button)
                                var button5 = view.findViewById<Button>(R.id.button5)
                                vvMain.setData(items)

                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        popupWindow.dismiss()
                                    }

                                })

                                button5.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v1: View?) {
                                        (v as TextView).setText(vvMain.selectedString)
                                        popupWindow.dismiss()
                                    }

                                })
                            }
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create()

        // A ColorDrawable with no color set is transparent, so the popup has no visible background
        // of its own.
        val cd = ColorDrawable()
        // The popup then opens at the bottom of the activity's content view with zero offsets and
        // the full parent width set in the builder.
        popupWindow.setBackgroundDrawable(cd);

        //弹出的位置
        popupWindow.showAtLocation(
            findViewById<View>(android.R.id.content),
            Gravity.BOTTOM,
            0,
            0
        )
    }
}
