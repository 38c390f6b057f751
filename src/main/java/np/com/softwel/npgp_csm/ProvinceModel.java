package np.com.softwel.npgp_csm;

/**
 * One row of the province lookup table, as InternalDatabase reads it.
 */
public class ProvinceModel {
    int id;
    String province_name;
    String province_code;

    public String getProvince_name() {
        return province_name;
    }
}
