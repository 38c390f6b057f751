package np.com.softwel.npgp_csm;

/**
 * One row of events.
 */
public class EventsSpinnerModel {
    int event_id;
    String events;
}
