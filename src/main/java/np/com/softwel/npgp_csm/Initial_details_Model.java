/*
 * Holds one row of initial details as plain mutable fields with getters and setters;
 * Initial_details fills one on save and passes it to SqliteController.addInitialDetails. The
 * accessors use underscored names such as getRoad_code while the fields use camel case, so callers
 * must use the accessor names. String fields start as empty strings, id as 0 and istestdata as
 * false, so a field is null only if a setter was given null.
 */
package np.com.softwel.npgp_csm;

public class Initial_details_Model {
	int id=0;
	String roadCode="";
	String date="";
	/**
	 * Initial_details never sets observerName or designation, so both stay empty in the rows it
	 * creates.
	 */
	String observerName="";
	String designation="";
	String formId="";
	String roadName="";
	String username="";
	String district="";
	String dyear="";
	/**
	 * istestdata is a boxed Boolean, so setIstestdata accepts null and getIstestdata can then
	 * return null.
	 */
	Boolean istestdata = false;
	String provinceCode="";
	String districtCode="";
	String muniCode="";

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRoad_code() {
		return roadCode;
	}
	public void setRoad_code(String road_code) {
		this.roadCode = road_code;
	}

    public String getDyear() {
        return dyear;
    }

    public void setDyear(String dyear) {
        this.dyear = dyear;
    }

    public String getRoad_name() {
		return roadName;
	}
	public void setRoad_name(String road_name) {
		this.roadName = road_name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getObserver_name() {
		return observerName;
	}
	public void setObserver_name(String observer_name) {
		this.observerName = observer_name;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public String getForm_id() {
		return formId;
	}
	public void setForm_id(String form_id) {
		this.formId = form_id;
	}
	public Boolean getIstestdata() {
		return istestdata;
	}
	public void setIstestdata(Boolean istestdata) {
		this.istestdata = istestdata;
	}
	public String getProvince_code() {
		return provinceCode;
	}

	public void setProvince_code(String province_code) {
		this.provinceCode = province_code;
	}

	public String getDistrict_code() {
		return districtCode;
	}

	public void setDistrict_code(String district_code) {
		this.districtCode = district_code;
	}

	public String getMuni_code() {	return muniCode; }

	public void setMuni_code(String muni_code) {
		this.muniCode = muni_code;
	}
}
