/*
 * Holds one abbr_district row pairing a district name with its abbreviation, read through two
 * getters.
 */
package np.com.softwel.npgp_csm;

/**
 * One row of abbr_district.
 */
public class DistrictAbbrModel {
    String district_name;
    String district_abbr;

    public String getDistrict_name() {
        return district_name;
    }

    public String getDistrict_abbr() {
        return district_abbr;
    }
}
