package np.com.softwel.npgp_csm;

/**
 * One row of the districts lookup table, as InternalDatabase reads it.
 */
public class DistrictsModel {
    int id;
    String district_name;
    String district_code;
    String province_code;

    public String getDistrict_name() {
        return district_name;
    }
}
