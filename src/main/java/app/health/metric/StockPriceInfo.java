/*
 * Holds one stock quote. It has an id and an enabled flag, the current price with its change
 * amount and percent, and the day's open, high and low. It also has the 52-week high and low, a
 * price-earnings ratio, and market value, turnover and average. There is no constructor, so every
 * field starts at 0 or false and callers fill it through setters in any order. No setter checks
 * ranges or consistency, such as the low not exceeding the high.
 */
package app.health.metric;

public class StockPriceInfo {
    /**
     * A byte, so only ids from -128 to 127 fit; narrowing a larger int wraps, e.g. (byte) 200
     * becomes -56.
     */
    private byte id;
    /**
     * False by default, so a freshly created quote reads as not enabled until setEnable(true) is
     * called.
     */
    private boolean enable;
    /**
     * Prices are floats, which keep about seven significant digits, so 0.1f is not exactly 0.1 and
     * arithmetic on prices can drift.
     */
    private float price;
    private float change;
    /**
     * Stored as given; nothing here computes it from price or change, so callers must keep the
     * three consistent.
     */
    private float changePercent;
    private float openingPrice;
    private float highestPrice;
    private float lowestPrice;
    private float yearHighestPrice;
    private float yearLowestPrice;
    private float pe;
    /**
     * These three are longs, unlike the float prices, so average holds no fractional part; a value
     * such as 12.75 must be rounded or scaled by the caller first.
     */
    private long marketValue;
    private long turnover;
    private long average;

    /**
     * 设置52周最高价
     */
    public void setYearHighestPrice(float yearHighestPrice) {
        this.yearHighestPrice = yearHighestPrice;
    }

    /**
     * 设置52周最低价
     */
    public void setYearLowestPrice(float yearLowestPrice) {
        this.yearLowestPrice = yearLowestPrice;
    }

    /**
     * 获取均价
     *
     * @return 均价
     */
    public long getAverage() {
        return average;
    }

    /**
     * 获取涨跌额
     *
     * @return 涨跌额
     */
    public float getChange() {
        return change;
    }

    /**
     * 获取涨跌幅
     *
     * @return 涨跌幅
     */
    public float getChangePercent() {
        return changePercent;
    }

    /**
     * 获取最高价
     *
     * @return 最高价
     */
    public float getHighestPrice() {
        return highestPrice;
    }

    /**
     * 获取股票id
     *
     * @return 股票id
     */
    public byte getId() {
        return id;
    }

    /**
     * 获取最低价
     *
     * @return 最低价
     */
    public float getLowestPrice() {
        return lowestPrice;
    }

    /**
     * 获取市值
     *
     * @return 市值
     */
    public long getMarketValue() {
        return marketValue;
    }

    /**
     * 获取开盘价
     *
     * @return 开盘价
     */
    public float getOpeningPrice() {
        return openingPrice;
    }

    /**
     * 获取市盈率
     *
     * @return 市盈率
     */
    public float getPe() {
        return pe;
    }

    /**
     * 获取股价
     *
     * @return 股价
     */
    public float getPrice() {
        return price;
    }

    /**
     * 获取成交额
     *
     * @return 成交额
     */
    public long getTurnover() {
        return turnover;
    }

    /**
     * 获取52周最高价
     *
     * @return 52周最高价
     */
    public float getYearHighestPrice() {
        return yearHighestPrice;
    }

    /**
     * 获取52周最低价
     *
     * @return 52周最低价
     */
    public float getYearLowestPrice() {
        return yearLowestPrice;
    }

    /**
     * 是否启用
     *
     * @return 是否启用
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * 设置均价
     */
    public void setAverage(long average) {
        this.average = average;
    }

    /**
     * 设置涨跌额
     */
    public void setChange(float change) {
        this.change = change;
    }

    /**
     * 设置涨跌幅
     */
    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    /**
     * 设置是否启用
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 设置最高价
     */
    public void setHighestPrice(float highestPrice) {
        this.highestPrice = highestPrice;
    }

    /**
     * 设置股票id
     */
    public void setId(byte id) {
        this.id = id;
    }

    /**
     * 设置最低价
     */
    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    /**
     * 设置市值
     */
    public void setMarketValue(long marketValue) {
        this.marketValue = marketValue;
    }

    /**
     * 设置开盘价
     */
    public void setOpeningPrice(float openingPrice) {
        this.openingPrice = openingPrice;
    }

    /**
     * 设置市盈率
     */
    public void setPe(float pe) {
        this.pe = pe;
    }

    /**
     * 设置股价
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * 设置成交额
     */
    public void setTurnover(long turnover) {
        this.turnover = turnover;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, so a new field appears in logs only if it is
        // also added here.
        return "CRPStockPriceInfo{" +
                "id=" + id +
                ", enable=" + enable +
                ", price=" + price +
                ", change=" + change +
                ", changePercent=" + changePercent +
                ", openingPrice=" + openingPrice +
                ", highestPrice=" + highestPrice +
                ", lowestPrice=" + lowestPrice +
                ", yearHighestPrice=" + yearHighestPrice +
                ", yearLowestPrice=" + yearLowestPrice +
                ", pe=" + pe +
                ", marketValue=" + marketValue +
                ", turnover=" + turnover +
                ", average=" + average +
                '}';
    }
}
