/*
 * Checks EcPeriodUtils against bd_period records for each month of last, this and next year, saved
 * once before any test into a static store that all tests share. Each test loads the periods it
 * needs by number, calls the utility, and compares the result with lists built from today's year
 * and month. One test edits a loaded period in place, which changes the saved record itself, so it
 * puts the value back in a finally block.
 */
package kd.pmgt.pmco.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class EcPeriodUtilsTest {

	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from 0, hence the +1 to get 1 to 12.
	 */
	private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

	@BeforeClass
	public static void savePeriods() {
		// Saved newest first, so the lists are in order only because the library sorts them.
		for (int year = YEAR + 1; year >= YEAR - 1; year--) {
			for (int month = 12; month >= 1; month--) {
				DynamicObject period = new DynamicObject();
				period.set("id", (long) (year * 100 + month));
				period.set("number", number(year, month));
				period.set("periodyear", year);
				period.set("periodnumber", month);
				BusinessDataServiceHelper.save("bd_period", period);
			}
		}
	}

	private static String number(int year, int month) {
		return String.format("%d%02d", year, month);
	}

	/**
	 * Returns the saved object itself, or null when no period has that number.
	 */
	private static DynamicObject period(int year, int month) {
		return BusinessDataServiceHelper.loadSingle("bd_period", "id,number",
				new QFilter[] { new QFilter("number", "=", number(year, month)) });
	}

	@Test
	public void numberListWithBounds() {
		assertEquals(Arrays.asList(number(YEAR, 3), number(YEAR, 4), number(YEAR, 5)),
				EcPeriodUtils.getPeriodNumberList(period(YEAR, 3), period(YEAR, 5)));
		// A null end is expected to run through the last saved period, December of next year; a
		// null start, below, from the first.
		assertEquals(Arrays.asList(number(YEAR + 1, 11), number(YEAR + 1, 12)),
				EcPeriodUtils.getPeriodNumberList(period(YEAR + 1, 11), null));
		assertEquals(Arrays.asList(number(YEAR - 1, 1), number(YEAR - 1, 2)),
				EcPeriodUtils.getPeriodNumberList(null, period(YEAR - 1, 2)));
	}

	@Test
	public void numberListWithoutBoundsIsTwelveMonthsToNow() {
		List<String> expected = new ArrayList<String>();
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < 12; i++) {
			// Inserting at 0 keeps the list oldest first; with MONTH 3 it runs from last year's
			// April to this year's March.
			expected.add(0, number(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
			month.add(Calendar.MONTH, -1);
		}
		assertEquals(expected, EcPeriodUtils.getPeriodNumberList(null, null));
		// Without last year's period, as in the periods' first year, the window has no lower bound.
		DynamicObject lastYear = period(YEAR - 1, MONTH);
		// With periodyear 0 this period no longer belongs to last year; the window is then
		// expected to open at last year's January, so MONTH 3 gives 12 + 3 = 15 numbers.
		lastYear.set("periodyear", 0);
		try {
			List<String> numbers = EcPeriodUtils.getPeriodNumberList(null, null);
			assertEquals(12 + MONTH, numbers.size());
			assertEquals(number(YEAR, MONTH), numbers.get(numbers.size() - 1));
		} finally {
			lastYear.set("periodyear", YEAR - 1);
		}
	}

	@Test
	public void periodFilterSelectsRecordsOfPeriodsInRange() {
		for (int month = 2; month <= 6; month++) {
			DynamicObject record = new DynamicObject();
			record.set("id", "record" + month);
			record.set("period", period(YEAR, month).getPkValue());
			// Each record points at its period through the period's id, which is year*100+month.
			BusinessDataServiceHelper.save("ec_record", record);
		}
		QFilter filter = EcPeriodUtils.getPeriodFilter(period(YEAR, 3), period(YEAR, 5));
		List<Object> selected = new ArrayList<Object>();
		for (DynamicObject record : BusinessDataServiceHelper.load("ec_record", "id", new QFilter[] { filter })) {
			selected.add(record.getPkValue());
		}
		// Expected in save order, since load keeps the store's order.
		assertEquals(Arrays.asList("record3", "record4", "record5"), selected);
		assertNull(EcPeriodUtils.getPeriodFilter(null, null));
	}

	@Test
	public void currentPeriodIsTodaysYearAndMonth() {
		assertEquals(number(YEAR, MONTH), EcPeriodUtils.getCurrentPeriod().getString("number"));
	}
}
