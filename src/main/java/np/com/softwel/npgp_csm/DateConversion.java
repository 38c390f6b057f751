package np.com.softwel.npgp_csm;

import com.github.binodnme.dateconverter.converter.DateConverter;
import com.github.binodnme.dateconverter.utils.DateBS;

import java.util.Calendar;
import java.util.Locale;

/**
 * Converts a Gregorian (AD) date to Bikram Sambat (BS).
 */
public class DateConversion {

    /**
     * month and day are 1-based; returns the BS date as "YYYY-MM-DD".
     */
    public String toBS(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        DateBS bs = DateConverter.convertADToBS(calendar.getTime());
        // The converter counts BS months and days from 0.
        return String.format(Locale.US, "%04d-%02d-%02d", bs.getYear(), bs.getMonth() + 1, bs.getDay() + 1);
    }
}
