/*
 * Parses a resume detail from a JSONObject into string fields. Keys that are absent or JSON null
 * keep their defaults, which are "-" for sex and age and "" for the rest. The sex code is turned
 * into a Chinese label. The three free-text fields for work experience, education experience and
 * self evaluation have each "##$$" marker turned into a line break by chageStr.
 */
package com.normelin.royal.bean.recruitment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历详情
 *
 */
public class ResumeDetailBean {

	private String name = "";
	/**
	 * Starts as "-" rather than "", so a resume without this key returns "-" from the getter; once
	 * the key is present the field holds 男, 女 or 未知.
	 */
	private String sex = "-";
	/**
	 * Stays "-" when age is absent or JSON null; otherwise it holds the age text as received,
	 * without parsing it.
	 */
	private String age = "-";
	private String photo = "";
	private String graduate = "";
	private String phone = "";
	private String wcsid = "";
	private String category_small = "";
	private String userid = "";
	private String exp = "";
	private String edu = "";
	private String provid = "";
	private String cityid = "";
	private String areaid = "";
	private String salary = "";
	private String views = "";
	private String work_exp = "";
	private String edu_exp = "";
	private String self_eva = "";
	private String hopearea = "";

	public ResumeDetailBean() {
		super();
	}

	/**
	 * Each block reads only its own key, so the order of the blocks does not affect the result. A
	 * JSONException from getString propagates to the caller and no object is produced.
	 */
	public ResumeDetailBean(JSONObject jsonObject) throws JSONException {

		if (!jsonObject.isNull("userid")) {
			this.userid = jsonObject.getString("userid");
		}
		if (!jsonObject.isNull("name")) {
			this.name = jsonObject.getString("name");
		}
		if (!jsonObject.isNull("sex")) {
			// "0" maps to 男, "1" to 女 and any other present value to 未知. This coding differs from
			// RecruitmentDetailBean, where "0" means no sex requirement and "1" means male.
			this.sex = jsonObject.getString("sex").equals("0") ? "男"
					: jsonObject.getString("sex").equals("1") ? "女" : "未知";
		}
		if (!jsonObject.isNull("age")) {
			this.age = jsonObject.getString("age");
		}
		if (!jsonObject.isNull("photo")) {
			this.photo = jsonObject.getString("photo");
		}
		if (!jsonObject.isNull("graduate")) {
			this.graduate = jsonObject.getString("graduate");
		}
		if (!jsonObject.isNull("phone")) {
			this.phone = jsonObject.getString("phone");
		}

		if (!jsonObject.isNull("wcsid")) {
			this.wcsid = jsonObject.getString("wcsid");
		}
		if (!jsonObject.isNull("category_small")) {
			this.category_small = jsonObject.getString("category_small");
		}

		if (!jsonObject.isNull("salary")) {
			this.salary = jsonObject.getString("salary");
		}
		if (!jsonObject.isNull("exp")) {
			this.exp = jsonObject.getString("exp");
		}
		if (!jsonObject.isNull("edu")) {
			this.edu = jsonObject.getString("edu");
		}
		// provid, cityid and areaid are kept as raw id strings; no names are looked up here.
		if (!jsonObject.isNull("provid")) {
			this.provid = jsonObject.getString("provid");
		}
		if (!jsonObject.isNull("cityid")) {
			this.cityid = jsonObject.getString("cityid");
		}
		if (!jsonObject.isNull("areaid")) {
			this.areaid = jsonObject.getString("areaid");
		}
		if (!jsonObject.isNull("salary")) {
			this.salary = jsonObject.getString("salary");
		}
		if (!jsonObject.isNull("views")) {
			this.views = jsonObject.getString("views");
		}
		if (!jsonObject.isNull("work_exp")) {
			// work_exp, edu_exp and self_eva pass through chageStr, so "a##$$b##$$c" is stored as
			// "a\nb\nc"; the other text fields are stored as received.
			this.work_exp = chageStr(jsonObject.getString("work_exp"));
		}
		if (!jsonObject.isNull("edu_exp")) {
			this.edu_exp = chageStr(jsonObject.getString("edu_exp"));
		}
		if (!jsonObject.isNull("self_eva")) {
			this.self_eva = chageStr(jsonObject.getString("self_eva"));
		}
		if (!jsonObject.isNull("hopearea")) {
			this.hopearea = jsonObject.getString("hopearea");
		}

	}
	/**
	 * Literal replacement of every "##$$" with "\n" via String.replace, so the $ characters are
	 * not treated as regex symbols.
	 */
	private String chageStr(String desc){
		return desc.replace("##$$", "\n");
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Stores the text as given; the code-to-label mapping applies only when parsing JSON, so
	 * setSex("0") keeps "0".
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setWcsid(String wcsid) {
		this.wcsid = wcsid;
	}

	public String getWcsid() {
		return wcsid;
	}

	public void setCategory_small(String category_small) {
		this.category_small = category_small;
	}

	public String getCategory_small() {
		return category_small;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getEdu() {
		return edu;
	}

	public void setProvid(String provid) {
		this.provid = provid;
	}

	public String getProvid() {
		return provid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalary() {
		return salary;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getViews() {
		return views;
	}

	public void setWork_exp(String work_exp) {
		this.work_exp = work_exp;
	}

	public String getWork_exp() {
		return work_exp;
	}

	public void setEdu_exp(String edu_exp) {
		this.edu_exp = edu_exp;
	}

	public String getEdu_exp() {
		return edu_exp;
	}

	public void setSelf_eva(String self_eva) {
		this.self_eva = self_eva;
	}

	public String getSelf_eva() {
		return self_eva;
	}

	public void setHopearea(String hopearea) {
		this.hopearea = hopearea;
	}

	public String getHopearea() {
		return hopearea;
	}
}
