/*
 * Saves a bd_period record for each month of last, this and next year, then loads the start and
 * end periods named by the optional arguments and prints the period number list between them and
 * the current period's number.
 */
import java.util.Calendar;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.pmgt.pmco.common.utils.EcPeriodUtils;

/** Usage: PeriodExample [startNumber|-] [endNumber|-], numbers as yyyyMM. */
public class PeriodExample {

	public static void main(String[] args) {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int year = thisYear - 1; year <= thisYear + 1; year++) {
			for (int month = 1; month <= 12; month++) {
				DynamicObject period = new DynamicObject();
				// The id packs year and month as year*100+month, so month 7 gives the year's
				// digits followed by 07, the same digits as the number string.
				period.set("id", (long) (year * 100 + month));
				period.set("number", String.format("%d%02d", year, month));
				period.set("periodyear", year);
				period.set("periodnumber", month);
				BusinessDataServiceHelper.save("bd_period", period);
			}
		}
		// A missing argument, or a "-" that matches no saved number so loadSingle returns null,
		// leaves that bound open.
		DynamicObject start = args.length > 0 ? find(args[0]) : null;
		DynamicObject end = args.length > 1 ? find(args[1]) : null;
		System.out.println("periods: " + EcPeriodUtils.getPeriodNumberList(start, end));
		System.out.println("current: " + EcPeriodUtils.getCurrentPeriod().getString("number"));
	}

	private static DynamicObject find(String number) {
		return BusinessDataServiceHelper.loadSingle("bd_period", "id,number",
				new QFilter[] { new QFilter("number", "=", number) });
	}
}
