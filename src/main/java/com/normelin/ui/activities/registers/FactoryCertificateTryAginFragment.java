/*
 * Shows a form for resubmitting a factory's certification details. The form is prefilled from a
 * FactoryDetailInfoBean passed in the fragment arguments. onCreateView inflates the layout, then
 * onActivityCreated restores saved ids, binds views, attaches four image-upload child fragments
 * and copies the stored details into the fields and into a FactoryCretificateRequestBean. Picker
 * rows open activities from onClick, and their results come back through onActivityResult, which
 * updates both the request bean and the row's status text. The certification button runs
 * setBeanData to validate and copy the typed fields, then goToCertification posts everything to
 * the factory update endpoint and opens the progress center on success. The factory and
 * factory-info ids are shared through static fields of Constants_Register and are carried across
 * recreation by onSaveInstanceState.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.factory.FactoryAddressActivity;
import com.normelin.royal.activity.factory.FactoryIdentityActivity;
import com.normelin.royal.activity.factory.FactoryMainCategoryActivity;
import com.normelin.royal.activity.factory.FactoryMainProductActivity;
import com.normelin.royal.activity.factory.FactoryPhoneActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.storeregisters.AbstractRegisterUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterIdentityCardForwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterOrganiseCodeUploadFragment;
import com.zalvalin.activity.Home;
import com.alrevex.bean.factories.FactoryCretificateRequestBean;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryMainCategoryBean;
import com.alrevex.bean.factories.FactoryMainProductBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Acts as the click listener for every tappable row and button in the form, so onClick dispatches
 * on the view id.
 */
public class FactoryCertificateTryAginFragment extends BaseFragment
    implements View.OnClickListener
{
  private EditText et_contactPhone;
  private EditText et_factory_contact;
  private EditText et_factory_idcard;
  private EditText et_factory_name;
  private EditText et_factory_operator;
  private EditText et_factory_orgCode;
  private EditText et_factory_regid;
  /**
   * Holds the current address selection. It is seeded by setValue, serialized to the address
   * picker, and replaced by that picker's result. setBeanData reads its coordinates.
   */
  public AddrInfo addInfo;
  private Button btn_certification;
  private Button btn_nextTime;
  /**
   * Collects everything to be submitted: setValue fills it from stored details, onActivityResult
   * fills it from pickers, and setBeanData fills it from typed fields. goToCertification reads
   * only this bean and the upload fragments.
   */
  FactoryCretificateRequestBean factoryCretificateRequestBean;
  /**
   * Comes from the "factoryDetailInfoBean" argument and may be null. It is the prefill source and
   * the fallback for the industry and product lists when nothing has been picked yet.
   */
  private FactoryDetailInfoBean factoryDetailInfoBean;
  /**
   * Only saved to and restored from the instance state here, as an absolute path under the
   * "imageUri" key.
   */
  private File file;
  private LinearLayout layout_factoryAddress;
  private LinearLayout layout_identity;
  private LinearLayout layout_mainIndustry;
  private LinearLayout layout_mainProduct;
  private LinearLayout layout_phone;
  private LoadingDialog loading;
  private FactoryRegisterBusinessLicenseUploadFragment mBusinessLicenseUploadFragment;
  private FactoryRegisterIdentityCardBackwardUploadFragment mICBackUploadFragment;
  private FactoryRegisterIdentityCardForwardUploadFragment mICForwoardUploadFragment;
  private FactoryRegisterOrganiseCodeUploadFragment mOrganiseUploadFragment;
  private TextView mUserAgreementTextView;
  private TextView tv_address;
  private TextView tv_factoryPhone;
  private TextView tv_identity;
  private TextView tv_mainIndustry;
  private TextView tv_mainProduct;
  /**
   * Created in initDate and used by the response callback to parse the "meta" object, so initDate
   * must run before any submission.
   */
  private Gson gson = null;
  /**
   * Round-trips through the saved state under "frontOrBack". It defaults to 0 when there is no
   * saved state.
   */
  private int frontOrBack = 0;
  private String mobileModel = "android";
  /**
   * Null until the industry picker returns a result. Once set, it replaces the list rebuilt from
   * the stored details when the picker is reopened.
   */
  private ArrayList<FactoryMainCategoryBean> selectMainCategoryBeanList;
  /**
   * Null until the product picker returns a result. Once set, it is passed back to the picker
   * instead of the stored product map.
   */
  private ArrayList<FactoryMainProductBean> selectMainProductbeanList;

  public void back()
  {
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  /**
   * The view is inflated without a parent. Only the agreement link is wired here; the remaining
   * views are looked up later in this fragment's own view (getView()), from onActivityCreated.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_register_factory_certificaion_try_again, null);
    // Registers this fragment with the shared StackFragment instance and with the default EventBus
    // on each view creation.
    StackFragment.getInstance().add(this);
    EventBus.getDefault().register(this);
    // The agreement link is the only view wired here. initView binds the rest later through
    // getView(), which is not yet set while onCreateView runs.
    this.mUserAgreementTextView = ((TextView)view.findViewById(R.id.tv_agreement_factory_base));
    this.mUserAgreementTextView.setOnClickListener(this);
    return view;
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Saved state only exists after recreation. On a first launch this whole block is skipped, and
    // the ids stay whatever Constants_Register already holds.
    if (savedInstanceState != null)
    {
      String imageUri = savedInstanceState.getString("imageUri");
      String factoryId = savedInstanceState.getString("factory_id");
      String factoryInfoId = savedInstanceState.getString("factory_info_id");
      this.frontOrBack = savedInstanceState.getInt("frontOrBack");
      if (!TextUtils.isEmpty(imageUri))
        this.file = new File(imageUri);
      // Ids are written back to both the static field and persistent storage, but only when
      // non-empty. This keeps a missing key from clearing a value already held.
      if (!AppTools.isEmpty(factoryId))
      {
        Constants_Register.registerFactoryId = factoryId;
        Constants_Register.saveFactoryId(factoryId);
      }
      if (!AppTools.isEmpty(factoryInfoId))
      {
        Constants_Register.registerFactoryInfoId = factoryInfoId;
        Constants_Register.saveFactoryInfoId(factoryInfoId);
      }
    }
    // A fresh AddrInfo is created before initView and initDate, because setValue writes the stored
    // address into it. The address picker also serializes it.
    this.addInfo = new AddrInfo();
    // initView must come before initDate: setValue fills views and child fragments that initView
    // binds and attaches.
    initView();
    initDate();
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Everything saved here mirrors what onActivityCreated reads back. For example, a
    // registerFactoryId of "88" is stored under "factory_id" and restored into Constants_Register
    // on recreation.
    if (this.file != null)
      outState.putString("imageUri", this.file.getAbsolutePath());
    outState.putInt("frontOrBack", this.frontOrBack);
    if (!AppTools.isEmpty(Constants_Register.registerFactoryId))
      outState.putString("factory_id", Constants_Register.registerFactoryId);
    if (!AppTools.isEmpty(Constants_Register.registerFactoryInfoId))
      outState.putString("factory_info_id", Constants_Register.registerFactoryInfoId);
  }

  private void setValue()
  {
    // With no stored details this method does nothing. The form then starts empty, and the region
    // ids stay unset in the request bean.
    if (this.factoryDetailInfoBean != null)
    {
      this.factoryCretificateRequestBean.setFactory_info_id(this.factoryDetailInfoBean.getFactory_info_id());
      // The two ids are persisted only when the server sent them, so an empty value never
      // overwrites ids already in Constants_Register.
      if (!AppTools.isEmpty(this.factoryDetailInfoBean.getFactory_id()))
      {
        Constants_Register.registerFactoryId = this.factoryDetailInfoBean.getFactory_id();
        Constants_Register.saveFactoryId(Constants_Register.registerFactoryId);
      }
      if (!AppTools.isEmpty(this.factoryDetailInfoBean.getFactory_info_id()))
      {
        Constants_Register.registerFactoryInfoId = this.factoryDetailInfoBean.getFactory_info_id();
        Constants_Register.saveFactoryInfoId(Constants_Register.registerFactoryInfoId);
      }
      // Each text field is filled only when the stored value is non-empty. Otherwise the layout's
      // default text is kept.
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getFactoryName()))
        this.et_factory_name.setText(this.factoryDetailInfoBean.getFactoryName());
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getBusinessAccount()))
        this.et_factory_regid.setText(this.factoryDetailInfoBean.getBusinessAccount());
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getOrganizationCode()))
        this.et_factory_orgCode.setText(this.factoryDetailInfoBean.getOrganizationCode());
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getLegalRepresentatives()))
        this.et_factory_operator.setText(this.factoryDetailInfoBean.getLegalRepresentatives());
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getLr_id_num()))
        this.et_factory_idcard.setText(this.factoryDetailInfoBean.getLr_id_num());
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getContacts()))
        this.et_factory_contact.setText(this.factoryDetailInfoBean.getContacts());
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getContactPhone()))
        this.et_contactPhone.setText(this.factoryDetailInfoBean.getContactPhone());
      // Each stored image path is handed to the matching upload fragment. This works only because
      // initView committed those fragments synchronously before this call.
      initUploadImage(this.factoryDetailInfoBean.getBusiness_img(), this.mBusinessLicenseUploadFragment);
      initUploadImage(this.factoryDetailInfoBean.getLr_img_front(), this.mICForwoardUploadFragment);
      initUploadImage(this.factoryDetailInfoBean.getLr_img_back(), this.mICBackUploadFragment);
      initUploadImage(this.factoryDetailInfoBean.getOrganization_img(), this.mOrganiseUploadFragment);
      // Picker-backed values are copied into the request bean as well as the status text. This way
      // setBeanData's checks for products, industry, type and address pass without the user
      // reopening each picker.
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getMain_products()))
      {
        this.tv_mainProduct.setText("已选择");
        this.factoryCretificateRequestBean.setMain_products(this.factoryDetailInfoBean.getMain_products());
      }
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getMain_industry()))
      {
        this.tv_mainIndustry.setText("已选择");
        this.factoryCretificateRequestBean.setMain_industry(this.factoryDetailInfoBean.getMain_industry());
      }
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getTelephone()))
      {
        this.tv_factoryPhone.setText("已填写");
        this.factoryCretificateRequestBean.setTelephone(this.factoryDetailInfoBean.getTelephone());
      }
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getFactory_type()))
      {
        this.tv_identity.setText("已选择");
        this.factoryCretificateRequestBean.setFactory_type(this.factoryDetailInfoBean.getFactory_type());
      }
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getAddress()))
      {
        this.tv_address.setText("已填写");
        // The stored street address becomes the right part of AddrInfo and the pca value becomes
        // the left part. This matches how onActivityResult joins left and right into a complete
        // address.
        this.addInfo.setRightAdd(this.factoryDetailInfoBean.getAddress());
        this.factoryCretificateRequestBean.setAddress(this.factoryDetailInfoBean.getAddress());
      }
      if (!TextUtils.isEmpty(this.factoryDetailInfoBean.getPca()))
        this.addInfo.setLeftAdd(this.factoryDetailInfoBean.getPca());
      // Missing region ids are sent as "0"
      if (!AppTools.isEmptyString(this.factoryDetailInfoBean.getProvid()))
      {
        // The id string is parsed for AddrInfo and stored unchanged in the request bean. For
        // example, a provid of "12" gives addInfo.provid 12 and provice_id "12".
        this.addInfo.setProvid(Integer.parseInt(this.factoryDetailInfoBean.getProvid()));
        this.factoryCretificateRequestBean.setProvice_id(this.factoryDetailInfoBean.getProvid());
      }
      else
        this.factoryCretificateRequestBean.setProvice_id("0");
      if (!AppTools.isEmptyString(this.factoryDetailInfoBean.getCityid()))
      {
        this.addInfo.setCityid(Integer.parseInt(this.factoryDetailInfoBean.getCityid()));
        this.factoryCretificateRequestBean.setCity_id(this.factoryDetailInfoBean.getCityid());
      }
      else
        this.factoryCretificateRequestBean.setCity_id("0");
      if (!AppTools.isEmptyString(this.factoryDetailInfoBean.getAreaid()))
      {
        this.addInfo.setAreaid(Integer.parseInt(this.factoryDetailInfoBean.getAreaid()));
        this.factoryCretificateRequestBean.setArea_id(this.factoryDetailInfoBean.getAreaid());
      }
      else
        this.factoryCretificateRequestBean.setArea_id("0");
    }
  }

  /**
   * Views are found in the fragment's own view (getView()), not through the activity, where a form
   * being replaced may still hold views with the same ids. This runs from onActivityCreated.
   */
  private void initView()
  {
    // Build.MODEL can be empty, in which case the "android" default is restored.
    this.mobileModel = Build.MODEL;
    if (TextUtils.isEmpty(this.mobileModel))
      this.mobileModel = "android";
    // getArguments() must be non-null here, but the bean inside may be absent, which leaves
    // factoryDetailInfoBean null and skips all prefill.
    this.factoryDetailInfoBean = ((FactoryDetailInfoBean)getArguments().get("factoryDetailInfoBean"));
    this.et_factory_name = ((EditText)getView().findViewById(R.id.et_factory_name));
    this.et_factory_regid = ((EditText)getView().findViewById(R.id.et_factory_regid));
    this.et_factory_orgCode = ((EditText)getView().findViewById(R.id.et_factory_orgCode));
    this.et_factory_operator = ((EditText)getView().findViewById(R.id.et_factory_operator));
    this.et_factory_idcard = ((EditText)getView().findViewById(R.id.et_factory_idcard));
    this.layout_identity = ((LinearLayout)getView().findViewById(R.id.layout_identity));
    this.tv_identity = ((TextView)getView().findViewById(R.id.tv_identity));
    this.et_factory_contact = ((EditText)getView().findViewById(R.id.et_factory_contact));
    this.et_contactPhone = ((EditText)getView().findViewById(R.id.et_contactPhone));
    this.layout_factoryAddress = ((LinearLayout)getView().findViewById(R.id.layout_factoryAddress));
    this.tv_address = ((TextView)getView().findViewById(R.id.tv_address));
    this.layout_mainIndustry = ((LinearLayout)getView().findViewById(R.id.layout_mainIndustry));
    this.tv_mainIndustry = ((TextView)getView().findViewById(R.id.tv_mainIndustry));
    this.layout_mainProduct = ((LinearLayout)getView().findViewById(R.id.layout_mainProduct));
    this.tv_mainProduct = ((TextView)getView().findViewById(R.id.tv_mainProduct));
    this.layout_phone = ((LinearLayout)getView().findViewById(R.id.layout_phone));
    this.tv_factoryPhone = ((TextView)getView().findViewById(R.id.tv_factoryPhone));
    this.btn_nextTime = ((Button)getView().findViewById(R.id.btn_nextTime));
    this.btn_certification = ((Button)getView().findViewById(R.id.btn_certification));
    this.layout_factoryAddress.setOnClickListener(this);
    this.layout_mainIndustry.setOnClickListener(this);
    this.layout_phone.setOnClickListener(this);
    this.btn_nextTime.setOnClickListener(this);
    this.btn_certification.setOnClickListener(this);
    this.layout_mainProduct.setOnClickListener(this);
    this.layout_identity.setOnClickListener(this);
    // New child upload fragments are created on every onActivityCreated. The replace calls below
    // swap out any left from a previous view, and these fields always point at the attached
    // instances.
    this.mBusinessLicenseUploadFragment = new FactoryRegisterBusinessLicenseUploadFragment();
    this.mOrganiseUploadFragment = new FactoryRegisterOrganiseCodeUploadFragment();
    this.mICForwoardUploadFragment = new FactoryRegisterIdentityCardForwardUploadFragment();
    this.mICBackUploadFragment = new FactoryRegisterIdentityCardBackwardUploadFragment();
    // commitNowAllowingStateLoss does not throw if state was already saved, but the transaction can
    // then be lost on recreation. The commit runs at once, so the child fragments have their views
    // when setValue hands them the stored images.
    getChildFragmentManager().beginTransaction().replace(R.id.fl_factory_business_license, this.mBusinessLicenseUploadFragment).replace(R.id.fl_factory_business_organize, this.mOrganiseUploadFragment).replace(R.id.fl_factory_ic_forward, this.mICForwoardUploadFragment).replace(R.id.fl_factory_ic_back, this.mICBackUploadFragment).commitNowAllowingStateLoss();
  }

  private void initDate()
  {
    // Order matters: the request bean must exist before setValue writes into it, and gson and the
    // loading dialog must exist before any submission.
    this.gson = new Gson();
    this.loading = new LoadingDialog(getActivity(), null);
    this.factoryCretificateRequestBean = new FactoryCretificateRequestBean();
    setValue();
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.layout_factoryAddress:
    {
      Intent addressIntent = new Intent(getActivity(), FactoryAddressActivity.class);
      String json;
      // serializeNulls keeps every AddrInfo field in the JSON, even unset ones. addInfo can be
      // null only after an address result carried no "detailAddress", and then an empty string is
      // sent.
      if (this.addInfo != null)
        json = new GsonBuilder().serializeNulls().create().toJson(this.addInfo);
      else
        json = "";
      addressIntent.putExtra("json", json);
      // Request code 5 is routed to the address branch of onActivityResult. The codes 1, 2, 3, 5
      // and 6 used in this switch each map to one case there.
      getActivity().startActivityForResult(addressIntent, 5);
      break;
    }
    case R.id.layout_mainIndustry:
    {
      Intent categoryIntent = new Intent(getActivity(), FactoryMainCategoryActivity.class);
      // The last picked list wins. Otherwise the list is rebuilt from the stored industry map, and
      // with neither available no extra is sent. For example, a map of two entries becomes two
      // FactoryMainCategoryBean items with the same id, name and parent.
      if (this.selectMainCategoryBeanList != null)
      {
        categoryIntent.putExtra("main_industry", this.selectMainCategoryBeanList);
      }
      else
      {
        ArrayList categoryList = new ArrayList();
        if ((this.factoryDetailInfoBean != null) && (this.factoryDetailInfoBean.getMain_industry_map() != null))
        {
          for (int i = 0; i < this.factoryDetailInfoBean.getMain_industry_map().size(); i++)
          {
            FactoryDetailInfoBean.Main_industry_map industryMap = this.factoryDetailInfoBean.getMain_industry_map().get(i);
            FactoryMainCategoryBean categoryBean = new FactoryMainCategoryBean();
            categoryBean.setCategory_id(industryMap.getCategory_id());
            categoryBean.setCategory_name(industryMap.getCategory_name());
            categoryBean.setParent_id(industryMap.getParent_id());
            categoryList.add(categoryBean);
          }
          categoryIntent.putExtra("main_industry", categoryList);
        }
      }
      getActivity().startActivityForResult(categoryIntent, 2);
      break;
    }
    case R.id.layout_phone:
    {
      Intent phoneIntent = new Intent(getActivity(), FactoryPhoneActivity.class);
      // The current telephone is passed as "afterPhone". It is null if neither the stored details
      // nor an earlier result supplied one.
      phoneIntent.putExtra("afterPhone", this.factoryCretificateRequestBean.getTelephone());
      getActivity().startActivityForResult(phoneIntent, 6);
      break;
    }
    case R.id.layout_mainProduct:
    {
      Intent productIntent = new Intent(getActivity(), FactoryMainProductActivity.class);
      // Same precedence as the industry row: the last picked product list first, then the stored
      // product map, then no extra.
      if (this.selectMainProductbeanList != null)
      {
        productIntent.putExtra("main_product", this.selectMainProductbeanList);
      }
      else
      {
        ArrayList productList = new ArrayList();
        if ((this.factoryDetailInfoBean != null) && (this.factoryDetailInfoBean.getMain_products_map() != null))
        {
          for (int i = 0; i < this.factoryDetailInfoBean.getMain_products_map().size(); i++)
          {
            FactoryDetailInfoBean.Main_products_map productsMap = this.factoryDetailInfoBean.getMain_products_map().get(i);
            FactoryMainProductBean productBean = new FactoryMainProductBean();
            productBean.setCategory_name(productsMap.getCategory_name());
            productBean.setParent_id(productsMap.getParent_id());
            productBean.setCategory_id(productsMap.getCategory_id());
            productList.add(productBean);
          }
          productIntent.putExtra("main_product", productList);
        }
      }
      getActivity().startActivityForResult(productIntent, 1);
      break;
    }
    case R.id.btn_certification:
      // Validation and bean filling happen in setBeanData, which calls goToCertification only when
      // every required field passes.
      setBeanData();
      break;
    case R.id.btn_nextTime:
    {
      // Going to the login screen finishes the host activity, so the partly filled form is
      // discarded.
      Intent loginIntent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
      startActivity(loginIntent);
      getActivity().finish();
      break;
    }
    case R.id.layout_identity:
    {
      Intent identityIntent = new Intent(getActivity(), FactoryIdentityActivity.class);
      // No current type is passed to the identity picker. Its result arrives as request code 3.
      getActivity().startActivityForResult(identityIntent, 3);
      break;
    }
    case R.id.tv_agreement_factory_base:
    {
      // The agreement page opens in LoadHtmlActivity with the url and the three boolean flags
      // below. It is started without a result, so nothing here is updated afterwards.
      Intent agreementIntent = new Intent(getActivity(), LoadHtmlActivity.class);
      agreementIntent.putExtra("url", "http://docs.example/docs/enterprise.html");
      agreementIntent.putExtra("isShowMorePop", false);
      agreementIntent.putExtra("isFinish", false);
      agreementIntent.putExtra("isAgreement", true);
      getActivity().startActivity(agreementIntent);
      break;
    }
    default:
      break;
    }
  }

  private void initUploadImage(String filePath, AbstractRegisterUploadFragment uploadFragment)
  {
    // Empty paths and missing fragments are skipped, so the upload slot keeps its own default
    // state.
    if ((StringUtil.isEmpty(filePath)) || (uploadFragment == null))
      return;
    UploadImage uploadImage = new UploadImage();
    uploadImage.setFilePath(filePath);
    // Each prefilled image is given status 3 before being handed to its upload fragment.
    uploadImage.setStatus(3);
    uploadFragment.setUploadImage(uploadImage);
  }

  private boolean checkUpload()
  {
    // Checks run in order (business license, ID front, ID back) and stop at the first failure. The
    // organization-code image is not part of this check and is sent only if it has keys.
    if ((!this.mBusinessLicenseUploadFragment.checkUpload()) || (!this.mICForwoardUploadFragment.checkUpload()) || (!this.mICBackUploadFragment.checkUpload()))
      return false;
    return true;
  }

  private void goToCertification()
  {
    if (!checkUpload())
      return;
    // The dialog is dismissed at the start of both callbacks, so every request that reaches the
    // network closes it.
    this.loading.show();
    String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/update";
    Map params = new HashMap();
    // The ids come from Constants_Register rather than the request bean. They are the same values
    // setBeanData just copied into the bean.
    params.put("factory_info_id", Constants_Register.getRegisterFactoryInfoId());
    params.put("factory_id", Constants_Register.getRegisterFactoryId());
    params.put("factory_name", this.factoryCretificateRequestBean.getFactory_name());
    params.put("business_account", this.factoryCretificateRequestBean.getBusiness_account());
    // Image keys from each upload fragment are joined with ",". When a fragment has none, the
    // parameter is left out of the request entirely.
    String businessImgKeys = this.mBusinessLicenseUploadFragment.getObjectKeys(",");
    if (!StringUtil.isEmpty(businessImgKeys))
      params.put("business_img", businessImgKeys);
    params.put("organization_code", this.factoryCretificateRequestBean.getOrganization_code());
    String organizationImgKeys = this.mOrganiseUploadFragment.getObjectKeys(",");
    if (!StringUtil.isEmpty(organizationImgKeys))
      params.put("organization_img", organizationImgKeys);
    params.put("legal_representatives", this.factoryCretificateRequestBean.getLegal_representatives());
    params.put("lr_id_num", this.factoryCretificateRequestBean.getLr_id_num());
    String frontImgKeys = this.mICForwoardUploadFragment.getObjectKeys(",");
    if (!StringUtil.isEmpty(frontImgKeys))
      params.put("lr_img_front", frontImgKeys);
    String backImgKeys = this.mICBackUploadFragment.getObjectKeys(",");
    if (!StringUtil.isEmpty(backImgKeys))
      params.put("lr_img_back", backImgKeys);
    params.put("factory_type", this.factoryCretificateRequestBean.getFactory_type());
    params.put("contacts", this.factoryCretificateRequestBean.getContacts());
    params.put("contact_phone", this.factoryCretificateRequestBean.getContact_phone());
    params.put("address", this.factoryCretificateRequestBean.getAddress());
    params.put("provice_id", this.factoryCretificateRequestBean.getProvice_id());
    params.put("city_id", this.factoryCretificateRequestBean.getCity_id());
    params.put("area_id", this.factoryCretificateRequestBean.getArea_id());
    params.put("main_industry", this.factoryCretificateRequestBean.getMain_industry());
    params.put("main_products", this.factoryCretificateRequestBean.getMain_products());
    // Telephone, latitude and longitude are optional and are sent only when non-empty. The
    // remaining fields are always put, even if null.
    if (!AppTools.isEmptyString(this.factoryCretificateRequestBean.getTelephone()))
      params.put("telephone", this.factoryCretificateRequestBean.getTelephone());
    if (!AppTools.isEmptyString(this.factoryCretificateRequestBean.getLatitude()))
      params.put("latitude", this.factoryCretificateRequestBean.getLatitude());
    if (!AppTools.isEmptyString(this.factoryCretificateRequestBean.getLongitude()))
      params.put("longitude", this.factoryCretificateRequestBean.getLongitude());
    params.put("ver", Constants_Register.VersionCode + "");
    params.put("dvt", "2");
    // generateKey receives the finished map, so any new parameter belongs above this call so it is
    // present when generateKey sees it.
    Util.generateKey(params);
    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>()
    {
      public void onError(Request request, Exception exception)
      {
        FactoryCertificateTryAginFragment.this.loading.dismiss();
        // If the fragment has been detached by the time the callback runs, nothing else is shown.
        if (FactoryCertificateTryAginFragment.this.getActivity() == null)
          return;
        AppTools.showToast(FactoryCertificateTryAginFragment.this.getActivity().getApplicationContext(), "请检查你的网络！");
      }

      public void onResponse(String response)
      {
        FactoryCertificateTryAginFragment.this.loading.dismiss();
        if (FactoryCertificateTryAginFragment.this.getActivity() == null)
          return;
        // An empty body is ignored without any message. The dialog has already been dismissed.
        if (TextUtils.isEmpty(response))
          return;
        try
        {
          JSONObject jsonObject = new JSONObject(response);
          if (!jsonObject.isNull("meta"))
          {
            // The server's description is shown for every response that has "meta", whatever its
            // code. Only a code of exactly 200 moves on.
            ResponMetaBean metaBean = FactoryCertificateTryAginFragment.this.gson.fromJson(jsonObject.getString("meta"), ResponMetaBean.class);
            AppTools.showToast(FactoryCertificateTryAginFragment.this.getActivity().getApplicationContext(), metaBean.getDesc());
            if ((metaBean.getCode() != null) && (metaBean.getCode().intValue() == 200))
            {
              // On success the factory id goes to the progress center, and the host activity is
              // finished so that back does not return to this form.
              Intent intent = new Intent(FactoryCertificateTryAginFragment.this.getActivity(), FactoryProgressCenterActivity.class);
              intent.putExtra("factory_id", Constants_Register.getRegisterFactoryId());
              FactoryCertificateTryAginFragment.this.startActivity(intent);
              FactoryCertificateTryAginFragment.this.getActivity().finish();
            }
          }
        }
        catch (JsonSyntaxException e)
        {
          // Parse failures are only printed. The user sees no message, and the form stays as it
          // was for another try.
          e.printStackTrace();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    , params);
  }

  private void setBeanData()
  {
    // The ids are copied first so they are set even when a later check fails. The same applies to
    // each field stored before the failing check.
    this.factoryCretificateRequestBean.setFactory_id(Constants_Register.getRegisterFactoryId());
    this.factoryCretificateRequestBean.setFactory_info_id(Constants_Register.getRegisterFactoryInfoId());
    String factoryName = this.et_factory_name.getText().toString().trim();
    // Checks run top to bottom and stop at the first failure with a toast. The order is: name,
    // registration number, legal representative, ID number, factory type, contact, contact phone,
    // address, main industry, main products.
    if (AppTools.isEmptyString(factoryName))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请填写企业名字！");
      return;
    }
    this.factoryCretificateRequestBean.setFactory_name(factoryName);
    String businessAccount = this.et_factory_regid.getText().toString().trim();
    if (AppTools.isEmptyString(businessAccount))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请填写注册号或统一社会信用代码！");
      return;
    }
    this.factoryCretificateRequestBean.setBusiness_account(businessAccount);
    // The organization code is stored without any check, so an empty value is accepted.
    String organizationCode = this.et_factory_orgCode.getText().toString().trim();
    this.factoryCretificateRequestBean.setOrganization_code(organizationCode);
    String legalRepresentative = this.et_factory_operator.getText().toString().trim();
    if (AppTools.isEmptyString(legalRepresentative))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请填写法人名称！");
      return;
    }
    this.factoryCretificateRequestBean.setLegal_representatives(legalRepresentative);
    String idNumber = this.et_factory_idcard.getText().toString().trim();
    if (AppTools.isEmptyString(idNumber))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请填写法人身份证号码！");
      return;
    }
    this.factoryCretificateRequestBean.setLr_id_num(idNumber);
    // Factory type, address, industry and products are not typed fields. They are checked in the
    // bean, where only setValue or a picker result can have set them.
    if (AppTools.isEmptyString(this.factoryCretificateRequestBean.getFactory_type()))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请选择企业身份！");
      return;
    }
    String contacts = this.et_factory_contact.getText().toString().trim();
    if (AppTools.isEmptyString(contacts))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请填写企业联系人！");
      return;
    }
    this.factoryCretificateRequestBean.setContacts(contacts);
    String contactPhone = this.et_contactPhone.getText().toString().trim();
    if (AppTools.isEmptyString(contactPhone))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请填写联系人手机！");
      return;
    }
    this.factoryCretificateRequestBean.setContact_phone(contactPhone);
    if (AppTools.isEmptyString(this.factoryCretificateRequestBean.getAddress()))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请选择企业地址！");
      return;
    }
    if (AppTools.isEmptyString(this.factoryCretificateRequestBean.getMain_industry()))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请选择主营行业！");
      return;
    }
    if (AppTools.isEmptyString(this.factoryCretificateRequestBean.getMain_products()))
    {
      AppTools.showToast(getActivity().getApplicationContext(), "请选择主营产品！");
      return;
    }
    // Fall back to the current location when the address has no coordinates
    if ((this.addInfo != null) && (!AppTools.isEmpty(this.addInfo.getLatitude())))
      this.factoryCretificateRequestBean.setLatitude(this.addInfo.getLatitude());
    else
      this.factoryCretificateRequestBean.setLatitude(String.valueOf(Home.latitude));
    // String.valueOf turns the fallback number into text. For example, a Home.longitude of 120.5
    // is stored as "120.5".
    if ((this.addInfo != null) && (!AppTools.isEmpty(this.addInfo.getLongitude())))
      this.factoryCretificateRequestBean.setLongitude(this.addInfo.getLongitude());
    else
      this.factoryCretificateRequestBean.setLongitude(String.valueOf(Home.longitude));
    goToCertification();
  }

  /**
   * A cancelled picker changes nothing.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    if (resultCode == Activity.RESULT_CANCELED)
      return;
    switch (requestCode)
    {
    // Code 1 is the product picker. The id string goes to the bean, and the bean list is kept for
    // the next time the picker opens.
    case 1:
      if (data != null)
      {
        String mainProductId = data.getStringExtra("selectMainProductId");
        this.selectMainProductbeanList = ((ArrayList)data.getSerializableExtra("selectMainProductbeans"));
        this.tv_mainProduct.setText("已选择");
        this.factoryCretificateRequestBean.setMain_products(mainProductId);
      }
      break;
    // Code 2 is the industry picker. It is handled like products, with the list saved in
    // selectMainCategoryBeanList.
    case 2:
      if (data != null)
      {
        String mainCategoryId = data.getStringExtra("selectMainCategoryId");
        this.selectMainCategoryBeanList = ((ArrayList)data.getSerializableExtra("selectMainCategoryBeanList"));
        this.tv_mainIndustry.setText("已选择");
        this.factoryCretificateRequestBean.setMain_industry(mainCategoryId);
      }
      break;
    // Code 3 is the identity picker. The type may be null if the extra is missing, and setBeanData
    // would then reject it.
    case 3:
      if (data != null)
      {
        String factoryType = data.getStringExtra("factoryType");
        this.tv_identity.setText("已选择");
        this.factoryCretificateRequestBean.setFactory_type(factoryType);
      }
      break;
    case 5:
      if (data != null)
      {
        // addInfo is replaced by the result even when the extra is missing. It then becomes null,
        // and setBeanData falls back to the Home coordinates.
        this.addInfo = (AddrInfo)data.getSerializableExtra("detailAddress");
        if (this.addInfo != null)
        {
          // Region ids are built from ints by string concatenation. For example, a cityid of 0 is
          // sent as "0".
          this.factoryCretificateRequestBean.setProvice_id("" + this.addInfo.getProvid());
          this.factoryCretificateRequestBean.setCity_id("" + this.addInfo.getCityid());
          this.factoryCretificateRequestBean.setArea_id("" + this.addInfo.getAreaid());
          // The address is replaced only when a street part is present. The complete address is
          // the left part followed directly by the right part, for example "P C A" and "12 Road"
          // giving "P C A12 Road".
          if (!AppTools.isEmpty(this.addInfo.getRightAdd()))
            this.factoryCretificateRequestBean.setAddress(this.addInfo.getRightAdd());
          if ((!AppTools.isEmpty(this.addInfo.getLeftAdd())) && (!AppTools.isEmpty(this.addInfo.getRightAdd())))
            this.factoryCretificateRequestBean.setAddress_complete(this.addInfo.getLeftAdd() + this.addInfo.getRightAdd());
          this.tv_address.setText("已填写");
        }
      }
      break;
    // Code 6 is the phone editor. Its "nowPhone" value becomes the telephone that
    // goToCertification sends when non-empty.
    case 6:
      if (data != null)
      {
        String nowPhone = data.getStringExtra("nowPhone");
        this.tv_factoryPhone.setText("已填写");
        this.factoryCretificateRequestBean.setTelephone(nowPhone);
      }
      break;
    default:
      break;
    }
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Clears the registered user id in Constants_Register whenever this fragment is destroyed. The
    // factory ids are left as they are.
    Constants_Register.clearRegisterUserId();
  }

  public void onKeyDown(int keyCode, KeyEvent event)
  {
    // Every key code is routed to back().
    back();
  }
}
