/*
 * Shows the user's bound bank cards in a RecyclerView. The list is filled first from a JSON cache
 * in shared preferences, then reloaded through presenter.bindedList, and updateCards replaces it
 * with fresh data. Tapping a card's change button or setting icon opens a bottom sheet that is
 * built once and reused. Its buttons go to onNoFastClick, which acts on the currentItem that
 * showSettingDialog stored. onDeleteSuccess and setDefaultSuccess change the adapter list and then
 * rewrite the cache through saveBankcards. When started with a non-empty "from" extra, tapping a
 * card returns that card as the result and closes the screen.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.DensityUtil
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.ui.adapter.BindedCardAdapter
import com.dorlalio.kumaojiebei.ui.presenter.BankCardsActivityPresenter
import com.dorlalio.kumaojiebei.widget.MyItemDecoration

import java.io.Serializable

import javax.inject.Inject

import kotlinx.android.synthetic.main.recycle_activity_bankcards.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BankCardsActivityPresenter::class)
class BankCardsActivity : RecycleBaseActivity<BankCardsActivityPresenter>(), ClickUtils.NoFastClickListener {
    /**
     * Shared click handler for the toolbar add button and the four bottom-sheet actions, all
     * registered through ClickUtils no-fast-click listeners. The sheet views exist only after
     * showSettingDialog has run, so their branches can rely on settingDialog and currentItem being
     * set.
     */
    override fun onNoFastClick(v: View) {
        when (v.id) {
            R.id.tvSetDefault -> {
                settingDialog!!.dismiss()
                // Only the card id is sent, as a string. The local default flags change only when
                // setDefaultSuccess is called.
                presenter.cardSetDefault(mapOf("cardId" to currentItem!!.id.toString()))
            }
            R.id.tvChange -> {
                settingDialog!!.dismiss()
                // Passes the card id as "oldCardId". A RESULT_OK return under
                // REQUEST_FOR_CHANGE_CARD reloads the list in onActivityResult.
                startActivityForResult(Intent(activity, BankcardActivity::class.java).putExtra("oldCardId", currentItem!!.id as Serializable), REQUEST_FOR_CHANGE_CARD)
            }
            R.id.tvDelete -> {
                settingDialog!!.dismiss()
                // Deletion needs a second confirmation. Because autoDismiss is false, each button
                // has to dismiss the dialog itself.
                MaterialDialog.Builder(activity)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(true)
                        .content("是否删除该银行卡？")
                        .contentColorRes(R.color.black087)
                        .negativeText("取消")
                        .negativeColorRes(R.color.black054)
                        .positiveText("删除")
                        .positiveColorRes(R.color.black087)
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .onPositive { dialog, _ ->
                            presenter.cardUnBind(mapOf("cardId" to currentItem!!.id.toString()))
                            dialog.dismiss()
                        }.build()
                        .show()
            }
            R.id.tvCancel -> {
                settingDialog!!.dismiss()
            }
            R.id.ivRight -> {
                // Starts the add-card flow. A RESULT_OK return under REQUEST_FOR_ADD_CARD reloads
                // the list.
                startActivityForResult(Intent(activity, BankcardActivity::class.java).putExtra("from", "BankCardsActivity"), REQUEST_FOR_ADD_CARD)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_bankcards
    }

    /**
     * The activity's own fields, including activity, are injected before the presenter.
     */
    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    /**
     * The injected Activity serves as the context for intents, dialogs, the layout manager and the
     * inflated empty view.
     */
    @Inject
    lateinit var activity: Activity

    lateinit var ivLeft: ImageView
    lateinit var llLeft: LinearLayout
    lateinit var ivRight: ImageView
    lateinit var tvTitle: TextView
    lateinit var adapter: BindedCardAdapter

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        llLeft = findViewById(R.id.llLeft)
        ivLeft.setImageResource(R.drawable.back)
        llLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.setText("银行卡信息")
        ivRight = findViewById(R.id.ivRight)
        ivRight.setImageResource(android.R.drawable.ic_input_add)
        ivRight.visibility = View.VISIBLE
        ClickUtils.setNoFastClickListener(ivRight, this)
    }

    override fun initViews() {
        super.initViews()
        rvBankCards.layoutManager = LinearLayoutManager(activity)
        adapter = BindedCardAdapter()
        adapter.bindToRecyclerView(rvBankCards)
        // 16dp of item spacing, converted to pixels for this screen's density.
        rvBankCards.addItemDecoration(MyItemDecoration(DensityUtil.dip2px(this, 16f)))
        val emptyView = View.inflate(activity, R.layout.empty_bankcards, null)
        // The adapter shows this view whenever its data list is empty.
        adapter.setEmptyView(emptyView)
    }

    /**
     * A non-empty value switches the screen into picker mode; see setListeners.
     */
    private var from: String? = null
    override fun loadData() {
        super.loadData()
        from = intent.getStringExtra("from")
        // 先显示本地的银行卡数据
        try {
            // When nothing is cached, json is null and Gson returns null for it. Malformed JSON
            // throws and is swallowed, so the adapter keeps its current data until bindedList
            // answers.
            val json = SPUtils.getString(activity, SPConstants.BINDED_BANKCARDS, null)
            val cacheList = Gson().fromJson<List<UploadEntity>>(json, object : TypeToken<List<UploadEntity>>() {}.type)
            adapter.setNewData(cacheList)
        } catch (e: Exception) {
        }

        presenter.bindedList()
    }

    override fun setListeners() {
        super.setListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!TextUtils.isEmpty(from)) {
                setResult(Activity.RESULT_OK, Intent().putExtra("bankcard", adapter.data[position] as UploadEntity))
                finish()
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Both the change button and the setting icon open the same sheet for that row.
                R.id.btChangeBankcards,
                R.id.ivSetting -> {
                    val data = adapter.data[position] as UploadEntity
                    showSettingDialog(data)
                }
            }
        }
    }

    /**
     * The sheet and its four views are created on the first showSettingDialog call and kept for
     * the life of the activity. The lateinit views must not be read before that call.
     */
    private var settingDialog: BottomSheetDialog? = null
    private lateinit var tvSetDefault: View
    private lateinit var tvChange: View
    private lateinit var tvDelete: View
    private lateinit var tvCancel: View
    private var currentItem: UploadEntity? = null

    private val REQUEST_FOR_ADD_CARD: Int = 1001
    private val REQUEST_FOR_CHANGE_CARD: Int = 1002
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 如果添加了银行卡或者修改了银行卡，更新下界面
        if ((REQUEST_FOR_ADD_CARD == requestCode || REQUEST_FOR_CHANGE_CARD == requestCode) && Activity.RESULT_OK == resultCode) {
            presenter.bindedList()
        }
    }

    /**
     * Replaces the adapter data wholesale. It does not rewrite the cache; in this class only
     * onDeleteSuccess and setDefaultSuccess call saveBankcards.
     */
    fun updateCards(list: List<UploadEntity>?) {
        adapter.setNewData(list)
    }

    fun showSettingDialog(data: UploadEntity) {
        // Stored first so that the sheet's buttons act on this card.
        currentItem = data
        if (settingDialog == null) {
            settingDialog = BottomSheetDialog(activity)
            settingDialog!!.setContentView(R.layout.recycle_dialog_bankcard_setting)
            settingDialog!!.setCanceledOnTouchOutside(true)
            settingDialog!!.setCancelable(true)
            val window = settingDialog!!.window
            // Clears the default sheet container background, so only the content layout's own
            // background shows.
            window.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
            tvSetDefault = window.findViewById(R.id.tvSetDefault)
            tvChange = window.findViewById(R.id.tvChange)
            tvDelete = window.findViewById(R.id.tvDelete)
            tvCancel = window.findViewById(R.id.tvCancel)
            // Starting state for a new sheet; the checks below reset both views on every show.
            tvDelete.visibility = View.GONE
            tvSetDefault.visibility = View.GONE
            ClickUtils.setNoFastClickListener(tvSetDefault, this)
            ClickUtils.setNoFastClickListener(tvChange, this)
            ClickUtils.setNoFastClickListener(tvDelete, this)
            ClickUtils.setNoFastClickListener(tvCancel, this)
        }

        // Set-default is offered only when defaultCard is not 1, so a card that is already the
        // default never shows it.
        if (data.defaultCard != 1) {
            tvSetDefault.visibility = View.VISIBLE
        } else {
            tvSetDefault.visibility = View.GONE
        }

        // Delete is hidden when exactly one card is listed, so the last card cannot be removed
        // here. With two or more cards it is shown.
        when (adapter.data.size) {
            1 -> tvDelete.visibility = View.GONE
            else -> tvDelete.visibility = View.VISIBLE
        }

        // The guard keeps a sheet that is already open from being shown a second time.
        if (!settingDialog!!.isShowing) {
            settingDialog!!.show()
        }
    }

    fun onDeleteSuccess() {
        // Locates the card with indexOf, which relies on UploadEntity equality. The card is
        // removed and the shorter list is then persisted.
        adapter.remove(adapter.data.indexOf(currentItem))
        saveBankcards()
    }

    fun setDefaultSuccess() {
        val newList = adapter.data
                .map {
                    // Matches cards by id. For example, ids [5,7,9] with currentItem 7 get
                    // defaultCard values [0,1,0]. map mutates the same entity objects, so newList
                    // holds those same instances.
                    if (it.id == currentItem!!.id) it.defaultCard = 1 else it.defaultCard = 0
                    it
                }
        adapter.setNewData(newList)
        saveBankcards()
    }

    fun saveBankcards() {
        var json = ""
        // An empty list is stored as an empty string rather than as a JSON array.
        if (!adapter.data.isEmpty()) {
            json = Gson().toJson(adapter.data, object : TypeToken<List<UploadEntity>>() {}.type)
        }
        SPUtils.saveString(this, SPConstants.BINDED_BANKCARDS, json)
    }

    override fun onResume() {
        super.onResume()
        // Page tracking uses the class's simple name as the page key and is paired with onPageEnd
        // in onPause.
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        MobclickAgent.onResume(this) //友盟统计

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this) //友盟统计
    }

}
