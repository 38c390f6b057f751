/*
 * Holds one road_code row: id, road code and name, dyear and dcode, with getters for three of
 * them.
 */
package np.com.softwel.npgp_csm;

/**
 * One row of road_code.
 */
public class Road_code_Model {
    int id;
    String road_code;
    String road_name;
    String dyear;
    String dcode;

    public String getRoad_code() {
        return road_code;
    }

    public String getRoad_name() {
        return road_name;
    }

    public String getDyear() {
        return dyear;
    }
}
