/*
 * Plain holder for one map point: an int id, latitude and longitude as doubles, and a bridge code
 * string, each with a getter and setter. The defaults are zero and an empty string.
 */
package np.com.softwel.npgp_csm;

public class Map_Model {

    public String getBridge_code() {
        return bridge_code;
    }

    public void setBridge_code(String bridge_code) {
        this.bridge_code = bridge_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    int id=0;
    double latitude=0;
    double longitude=0;
    String bridge_code="";
}
