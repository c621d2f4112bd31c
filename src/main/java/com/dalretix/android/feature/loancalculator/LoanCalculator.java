/*
 * Builds loan repayment schedules for two methods, equal principal and equal installment, from
 * string inputs using BigDecimal. Every intermediate value is cut to scale places with
 * roundingMode, six places floored by default. Each output is cut again to displayScale places,
 * two by default, before becoming a string in Result and its Bill list. The equal-installment
 * method falls back to the equal-principal one when the monthly rate is zero. An instance holds
 * only these four settings, so it can be reused.
 */
package com.dalretix.android.feature.loancalculator;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LoanCalculator {

    /**
     * Scale and rounding mode applied at every intermediate step.
     */
    private int scale;
    private int roundingMode;

    /**
     * Scale and rounding mode applied only when values become the strings the caller sees.
     */
    private int displayScale;
    private int displayRoundingMode;

    public LoanCalculator() {
        this(UP_SCALE, UP_ROUNDING_MODE, DOWN_SCALE, DOWN_ROUNDING_MODE);
    }

    /**
     * 逼近精度及取舍方式，展示精度及取舍方式
     *
     * @param responseScale 对用户请求的参数进行逼近的精度
     * @param responseRoundingMode 逼近时的取舍方式
     * @param requestScale 对返回给用户的参数的展示精度
     * @param requestRoundingMode 展示时的取舍方式
     */
    public LoanCalculator(int responseScale, int responseRoundingMode, int requestScale, int requestRoundingMode) {
        this.scale = responseScale;
        this.roundingMode = responseRoundingMode;
        this.displayScale = requestScale;
        this.displayRoundingMode = requestRoundingMode;
    }

    /**
     * 等额本金
     */
    public Result calculateAverageCapital(String principal, String period, String annualRate) {

        // principal and annualRate may carry decimals, but period is also parsed by
        // Integer.valueOf in the loop. So "12" works while "12.0" throws NumberFormatException,
        // and "0" throws ArithmeticException in the division below.
        BigDecimal principalBigDecimal = new BigDecimal(principal);
        BigDecimal periodBigDecimal = new BigDecimal(period);

        BigDecimal scaleRate = new BigDecimal(annualRate)
                .setScale(scale, roundingMode);
        // Converts percent per year to a rate per month, flooring each division: 12 gives 0.12 and
        // then 0.01, and 4.35 gives 0.0435 and then 0.003625.
        BigDecimal monthRateBigDecimal = scaleRate
                .divide(new BigDecimal("100"), scale, roundingMode)
                .divide(new BigDecimal("12"), scale, roundingMode);

        BigDecimal averageBigDecimal = principalBigDecimal.divide(periodBigDecimal, scale, roundingMode);

        // The closed form (n + 1) × P × r / 2 equals the sum of the declining monthly interest.
        // For P 12000, n 12 and r 0.01 it is 13 × 12000 × 0.01 / 2 = 780.
        BigDecimal totalInterestBigDecimal = periodBigDecimal
                .add(new BigDecimal("1"))
                .multiply(principalBigDecimal).setScale(scale, roundingMode)
                .multiply(monthRateBigDecimal).setScale(scale, roundingMode)
                .divide(new BigDecimal("2"), scale, roundingMode);

        BigDecimal totalPaymentBigDecimal = totalInterestBigDecimal.add(principalBigDecimal);

        BigDecimal alreadyPaidPrincipal = new BigDecimal("0");
        ArrayList<Result.Bill> bills = new ArrayList<>();
        int i = 0;
        BigDecimal remainingPaymentBigDecimal = totalPaymentBigDecimal;
        for (i = 0; i < Integer.valueOf(period); i++) {

            // Interest is charged on the principal still outstanding before this bill. In the
            // example that is 120 for the first bill, then 110, down to 10, which sums to the 780
            // above.
            BigDecimal interest = principalBigDecimal.subtract(alreadyPaidPrincipal)
                    .multiply(monthRateBigDecimal)
                    .setScale(scale, roundingMode);
            BigDecimal rent = averageBigDecimal.add(interest);

            // Remaining payment counts principal plus interest. It starts at the total of 12780,
            // drops to 11660 after the first rent of 1120, and reaches 0 after the last bill.
            remainingPaymentBigDecimal = remainingPaymentBigDecimal.subtract(rent);
            alreadyPaidPrincipal = alreadyPaidPrincipal.add(averageBigDecimal);

            Result.Bill bill = new Result.Bill();
            bill.periods = (i + 1) + "";
            bill.rent = rent.setScale(displayScale, displayRoundingMode).toString();;
            bill.principal = averageBigDecimal.setScale(displayScale, displayRoundingMode).toString();
            bill.interest = interest.setScale(displayScale, displayRoundingMode).toString();
            bill.remainingPayment = remainingPaymentBigDecimal.setScale(displayScale, displayRoundingMode).toString();;

            bills.add(bill);
        }

        Result result = new Result();
        result.billList = bills;
        result.totalInterest = totalInterestBigDecimal.setScale(displayScale, displayRoundingMode).toString();
        result.totalRepayment = totalPaymentBigDecimal.setScale(displayScale, displayRoundingMode).toString();
        return result;
    }

    /**
     * 等额本息
     */
    public Result calculateAverageCapitalPlusInterest(String principal, String period, String annualRate) {

        BigDecimal principalBigDecimal = new BigDecimal(principal);
        BigDecimal periodBigDecimal = new BigDecimal(period);

        BigDecimal scaleRate = new BigDecimal(annualRate)
                .setScale(scale, roundingMode);
        BigDecimal monthRateBigDecimal = scaleRate
                .divide(new BigDecimal("100"), scale, roundingMode)
                .divide(new BigDecimal("12"), scale, roundingMode);

        // fenzi1 is (1 + r)^n floored to scale; for r 0.01 and n 12 it is 1.126825.
        BigDecimal fenzi1 = monthRateBigDecimal
                .add(new BigDecimal("1"))
                .pow(Integer.valueOf(period))
                .setScale(scale, roundingMode);
        BigDecimal fenzi2 = fenzi1;
        // A zero rate would leave fenmu at zero, so that case is handed to the equal-principal
        // schedule before any division happens.
        if (monthRateBigDecimal.compareTo(new BigDecimal("0")) == 0) {
            // Without interest both ways repay principal / period each month.
            return calculateAverageCapital(principal, period, annualRate);
        }
        BigDecimal fenzi3 = principalBigDecimal
                .multiply(monthRateBigDecimal).setScale(scale, roundingMode)
                .multiply(fenzi2).setScale(scale, roundingMode);
        BigDecimal fenzi = fenzi3;

        // Nonzero here: a zero rate returned above.
        BigDecimal fenmu = fenzi1.subtract(new BigDecimal("1"));

        // Installment A = P × r × (1 + r)^n / ((1 + r)^n − 1). With the numbers above, 120 ×
        // 1.126825 / 0.126825 ≈ 1066.1857, shown as 1066.18.
        BigDecimal averageBigDecimal = fenzi.divide(fenmu, scale, roundingMode);

        // Total repayment is A × n ≈ 12794.23, and total interest is its excess over P. A already
        // has scale digits, so multiplying by n needs no further rounding.
        BigDecimal shouldePaymentBigDecimal = averageBigDecimal.multiply(periodBigDecimal).setScale(scale, roundingMode);
        BigDecimal totalInterestBigDecimal = shouldePaymentBigDecimal.subtract(principalBigDecimal);

        ArrayList<Result.Bill> bills = new ArrayList<>();
        int i = 0;

        for (i = 0; i < Integer.valueOf(period); i++) {

            BigDecimal zi = monthRateBigDecimal
                    .add(new BigDecimal("1"))
                    .pow(i).setScale(scale, roundingMode);
            BigDecimal mu = fenzi1.subtract(new BigDecimal("1"));
            // bi is (1 + r)^i / ((1 + r)^n − 1), so each bill's principal P × r × bi grows by a
            // factor of 1 + r per period. Bill 1 uses i = 0 and gets about 946.19 of principal,
            // leaving about 120 of interest, which is P × r.
            BigDecimal bi = zi.divide(mu, scale, roundingMode);

            BigDecimal principalFenzi = principalBigDecimal
                    .multiply(monthRateBigDecimal).setScale(scale, roundingMode)
                    .multiply(bi).setScale(scale, roundingMode);

            BigDecimal principalPart = principalFenzi;
            BigDecimal interest = averageBigDecimal.subtract(principalPart);
            // Remaining is the total minus i + 1 installments, computed afresh for each bill. The
            // last bill therefore shows exactly 0, since the total was A × n.
            BigDecimal remainingPaymentBigDecimal = shouldePaymentBigDecimal.subtract(averageBigDecimal.multiply(BigDecimal.valueOf(i + 1).setScale(scale, roundingMode)));

            Result.Bill bill = new Result.Bill();
            bill.periods = (i + 1) + "";
            bill.rent = averageBigDecimal.setScale(displayScale, displayRoundingMode).toString();;
            bill.remainingPayment = remainingPaymentBigDecimal.setScale(displayScale, displayRoundingMode).toString();;
            bill.principal = principalPart.setScale(displayScale, displayRoundingMode).toString();;
            bill.interest = interest.setScale(displayScale, displayRoundingMode).toString();;

            bills.add(bill);
        }

        Result result = new Result();
        result.billList = bills;
        result.totalInterest = totalInterestBigDecimal.setScale(displayScale, displayRoundingMode).toString();;
        result.totalRepayment = shouldePaymentBigDecimal.setScale(displayScale, displayRoundingMode).toString();;
        return result;
    }

    /**
     * By default working values keep six places, floored. ROUND_FLOOR rounds toward negative
     * infinity, so it truncates positive values.
     */
    private static final int UP_SCALE = 6;
    private static final int UP_ROUNDING_MODE = BigDecimal.ROUND_FLOOR;

    /**
     * Display values keep two places, floored, so 1066.1857 shows as 1066.18.
     */
    private static final int DOWN_SCALE = 2;
    private static final int DOWN_ROUNDING_MODE = BigDecimal.ROUND_FLOOR;

}
