/*
 * Parses a recruitment detail from a JSONObject into string fields, keeping "" for any key that is
 * absent or JSON null. Two codes, work type and sex, are turned into Chinese labels, and the
 * content text has each "##$$" marker changed to a line break through chageStr. The list of other
 * job items is not read from the JSON and is set only through its setter.
 */
package com.normelin.royal.bean.recruitment;

import com.normelin.royal.bean.OtherJobItemBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘详情
 * 
 */
public class RecruitmentDetailBean {

	/**
	 * Every string field starts as "", so getters on a partly filled bean return "" instead of
	 * null.
	 */
	private String re_id = "";
	private String userid = "";
	private String wcsid = "";
	private String category_small = "";
	private String work_type = "";
	private String salary = "";
	private String releasetime = "";
	private String views = "";
	private String address = "";
	private String exp = "";
	private String edu = "";
	private String sex = "";
	private String hiring = "";
	private String storename = "";
	private String information = "";
	private String content = "";
	private String telephone = "";
	private String is_factory = "";

	/**
	 * Has no initializer and is not touched by the JSON constructor, so it stays null until
	 * setOtherJobItemBeans is called.
	 */
	private List<OtherJobItemBean> otherJobItemBeans;

	/**
	 * Keeps all string defaults of "" and leaves the job list null.
	 */
	public RecruitmentDetailBean() {
		super();
	}

	/**
	 * Each key is read only when isNull reports it present and not JSON null; otherwise the ""
	 * default stays. A JSONException from getString propagates out of the constructor, so the
	 * caller gets no object at all.
	 */
	public RecruitmentDetailBean(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.isNull("re_id")) {
			this.re_id = jsonObject.getString("re_id");
		}
		if (!jsonObject.isNull("userid")) {
			this.userid = jsonObject.getString("userid");
		}
		if (!jsonObject.isNull("wcsid")) {
			this.wcsid = jsonObject.getString("wcsid");
		}
		if (!jsonObject.isNull("category_small")) {
			this.category_small = jsonObject.getString("category_small");
		}
		if (!jsonObject.isNull("work_type")) {
			// "1" becomes 全职, "2" becomes 兼职 and any other value becomes ""; a present key
			// therefore always replaces the default with either a label or "".
			this.work_type = jsonObject.getString("work_type").equals("1") ? "全职"
					: jsonObject.getString("work_type").equals("2") ? "兼职" : "";
		}
		if (!jsonObject.isNull("salary")) {
			this.salary = jsonObject.getString("salary");
		}
		if (!jsonObject.isNull("releasetime")) {
			this.releasetime = jsonObject.getString("releasetime");
		}
		if (!jsonObject.isNull("views")) {
			this.views = jsonObject.getString("views");
		}
		if (!jsonObject.isNull("address")) {
			this.address = jsonObject.getString("address");
		}
		if (!jsonObject.isNull("exp")) {
			this.exp = jsonObject.getString("exp");
		}
		if (!jsonObject.isNull("edu")) {
			this.edu = jsonObject.getString("edu");
		}
		if (!jsonObject.isNull("sex")) {
			// "0" maps to 男女不限, "1" to 男, "2" to 女 and anything else to "".
			this.sex = jsonObject.getString("sex").equals("0") ? "男女不限"
					: jsonObject.getString("sex").equals("1") ? "男"
							: jsonObject.getString("sex").equals("2") ? "女" : "";
		}
		if (!jsonObject.isNull("hiring")) {
			this.hiring = jsonObject.getString("hiring");
		}
		if (!jsonObject.isNull("storename")) {
			this.storename = jsonObject.getString("storename");
		}
		if (!jsonObject.isNull("information")) {
			this.information =jsonObject.getString("information");;
		}
		if (!jsonObject.isNull("content")) {
			// Only content goes through chageStr; information above is stored as received.
			this.content = chageStr(jsonObject.getString("content"));
		}
		if (!jsonObject.isNull("telephone")) {
			this.telephone = jsonObject.getString("telephone");
		}
		if (!jsonObject.isNull("is_factory")) {
			this.is_factory = jsonObject.getString("is_factory");
		}

	}
	/**
	 * Uses String.replace, which matches the text literally, so the $ signs carry no regex
	 * meaning. Every occurrence is replaced; for example, "a##$$b##$$c" becomes "a\nb\nc". Its
	 * only caller passes a getString result taken after the isNull check.
	 */
	private String chageStr(String desc){
		return desc.replace("##$$", "\n");
	}
	public String getRe_id() {
		return re_id;
	}

	public void setRe_id(String re_id) {
		this.re_id = re_id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getWcsid() {
		return wcsid;
	}

	public void setWcsid(String wcsid) {
		this.wcsid = wcsid;
	}

	public String getCategory_small() {
		return category_small;
	}

	public void setCategory_small(String category_small) {
		this.category_small = category_small;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHiring() {
		return hiring;
	}

	public void setHiring(String hiring) {
		this.hiring = hiring;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Returned exactly as received, with no mapping of its value.
	 */
	public String getIs_factory() {
		return is_factory;
	}

	public void setIs_factory(String is_factory) {
		this.is_factory = is_factory;
	}

	public List<OtherJobItemBean> getOtherJobItemBeans() {
		return otherJobItemBeans;
	}

	public void setOtherJobItemBeans(List<OtherJobItemBean> otherJobItemBeans) {
		this.otherJobItemBeans = otherJobItemBeans;
	}

}
