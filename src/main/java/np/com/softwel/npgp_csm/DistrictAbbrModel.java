package np.com.softwel.npgp_csm;

/**
 * One row of abbr_district: b is district_name, c is district_abbr.
 */
public class DistrictAbbrModel {
    String b;
    String c;

    public String getDistrict_name() {
        return b;
    }

    public String getDistrict_abbr() {
        return c;
    }
}
