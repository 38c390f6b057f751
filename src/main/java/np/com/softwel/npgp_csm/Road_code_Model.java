package np.com.softwel.npgp_csm;

/**
 * One row of road_code: a is id, b road_code, c road_name, f dyear, g dcode.
 */
public class Road_code_Model {
    int a;
    String b;
    String c;
    String f;
    String g;

    public String getRoad_code() {
        return b;
    }

    public String getRoad_name() {
        return c;
    }

    public String getDyear() {
        return f;
    }
}
