package np.com.softwel.npgp_csm;

/**
 * One row of the municipality lookup table, as InternalDatabase reads it.
 */
public class MunicipalityModel {
    String mun_name;
    String mun_code;
    String province_code;
    String district_code;

    public String getMun_name() {
        return mun_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getDistrict_code() {
        return district_code;
    }
}
