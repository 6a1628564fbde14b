package unnamed;

/**
 * An alarm with an advance option: valueIndex picks one of OptionLabels, ADVANCE_MINUTES says how
 * much earlier it then rings.
 */
public class ValueItem extends Alarm {

    public static final int[] ADVANCE_MINUTES = {0, 5, 10, 30, 60};

    public int valueIndex;

    public int getValueIndex() {
        return valueIndex;
    }

    public void setValueIndex(int valueIndex) {
        this.valueIndex = valueIndex;
    }

    @Override
    protected int getAdvanceMinutes() {
        return ADVANCE_MINUTES[valueIndex];
    }
}
