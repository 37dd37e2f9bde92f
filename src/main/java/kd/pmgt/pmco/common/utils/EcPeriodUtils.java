/*
 * Builds lists and query filters over the bd_period accounting periods, comparing period numbers
 * as strings. getPeriodNumberFilter turns an optional start and end period into a range filter on
 * number. getPeriodNumberList loads the period numbers in that range. getPeriodFilter turns the
 * same range into an "in" filter on the period field by primary key. With no bounds, the number
 * list instead uses a window ending at the current month, and getCurrentPeriod looks up the period
 * for today's year and month.
 */
package kd.pmgt.pmco.common.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class EcPeriodUtils {

	/**
	 * 
	 * @param startPeriod
	 * @param endPeriod
	 * @return 会计期间number
	 */
	public static List<String> getPeriodNumberList(DynamicObject startPeriod, DynamicObject endPeriod) {
		// 期间条件都不存在时
		if (startPeriod == null && endPeriod == null) {
			// 系统正序前12个期间,默认取当期向前的一年数据
			List<String> periodNumberList;
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added to match periodnumber; March gives 2 +
			// 1 = 3.
			int month = calendar.get(Calendar.MONTH) + 1;
			QFilter yearFilter = new QFilter("periodyear", "=", year);
			QFilter monthFilter = new QFilter("periodnumber", "=", month);
			DynamicObject currentPeriod = BusinessDataServiceHelper.loadSingle("bd_period", "id,number",
					new QFilter[] { yearFilter, monthFilter });
			QFilter lastYearFilter = new QFilter("periodyear", "=", year - 1);
			DynamicObject lastYearPeriod = BusinessDataServiceHelper.loadSingle("bd_period", "id,number",
					new QFilter[] { lastYearFilter, monthFilter });
			// The upper bound is inclusive and the lower one exclusive, so in March the window
			// runs from April of last year through March of this year. Without last year's period, as
			// in the periods' first year, there is no lower bound.
			QFilter numberFilter = new QFilter("number", "<=", currentPeriod.get("number"));
			if (lastYearPeriod != null) {
				numberFilter = numberFilter.and(new QFilter("number", ">", lastYearPeriod.get("number")));
			}
			DynamicObject[] periodArr = BusinessDataServiceHelper.load("bd_period", "id,number",
					new QFilter[] { numberFilter });
			// Numbers are deduplicated and sorted as strings, the same ordering the range filters
			// compare by.
			periodNumberList = Arrays.stream(periodArr).map(period -> period.getString("number")).distinct().sorted()
					.collect(Collectors.toList());
			return periodNumberList;
		} else {
			// At least one bound is non-null here, so a range filter is always returned.
			QFilter periodFilter = getPeriodNumberFilter(startPeriod, endPeriod);
			DynamicObject[] periodArr = BusinessDataServiceHelper.load("bd_period", "id,number",
					new QFilter[] { periodFilter });
			List<String> periodNumberList = Arrays.stream(periodArr)
					.map(period -> period.getString("number")).distinct().sorted().collect(Collectors.toList());
			return periodNumberList;
		}
	}

	/**
	 * 获取期间id过滤条件
	 * 
	 * @param startPeriod
	 * @param endPeriod
	 * @return 按会计期间ID过滤的条件
	 */
	public static QFilter getPeriodFilter(DynamicObject startPeriod, DynamicObject endPeriod) {
		QFilter periodFilter = getPeriodNumberFilter(startPeriod, endPeriod);
		// With neither bound given, the caller receives null rather than a filter.
		if (periodFilter == null) {
			return periodFilter;
		}
		DynamicObject[] periodArr = BusinessDataServiceHelper.load("bd_period", "id",
				new QFilter[] { periodFilter });
		// Only primary keys are kept, so the returned filter matches records whose period field
		// holds one of these ids.
		List<Object> periodIdList = Arrays.stream(periodArr).map(DataEntityBase::getPkValue).collect(Collectors.toList());
		QFilter periodIdFilter = new QFilter("period", "in", periodIdList);
		return periodIdFilter;
	}

	/**
	 * 查询内层的会计期间条件，返回periodFilter对象
	 * 
	 * @param startPeriod
	 * @param endPeriod
	 */
	private static QFilter getPeriodNumberFilter(DynamicObject startPeriod, DynamicObject endPeriod) {
		QFilter periodFilter = null;
		if (startPeriod == null && endPeriod == null) {
			return periodFilter;
		}
		// One bound gives an open-ended range; two give an inclusive range, so equal start and end
		// select just that number.
		if (startPeriod != null && endPeriod == null) {
			String startPeriodNum = startPeriod.getString("number");
			periodFilter = new QFilter("number", ">=", startPeriodNum);
		} else if (startPeriod == null && endPeriod != null) {
			String endPeriodNum = endPeriod.getString("number");
			periodFilter = new QFilter("number", "<=", endPeriodNum);
		} else if (startPeriod != null && endPeriod != null) {
			String startPeriodNum = startPeriod.getString("number");
			String endPeriodNum = endPeriod.getString("number");
			periodFilter = new QFilter("number", ">=", startPeriodNum)
					.and(new QFilter("number", "<=", endPeriodNum));
		}
		return periodFilter;
	}

	/**
	 * 功能描述  获取当前期间
	 */
	public static DynamicObject getCurrentPeriod() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		QFilter yearFilter = new QFilter("periodyear", "=", year);
		QFilter monthFilter = new QFilter("periodnumber", "=", month);
		// The year and month are matched against periodyear and periodnumber to pick out a single
		// period.
		DynamicObject period = BusinessDataServiceHelper.loadSingle("bd_period", "number,name,periodyear,periodnumber",
				new QFilter[] { yearFilter, monthFilter });
		return period;
	}
}
