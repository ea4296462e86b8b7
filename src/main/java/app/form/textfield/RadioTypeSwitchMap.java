package app.form.textfield;

import app.campaign.model.SelectionMode;

// Maps SelectionType ordinals to switch case labels.
public final class RadioTypeSwitchMap {
    /**
     * Sized to every SelectionMode constant; unlisted ordinals stay 0, so a switch reaches its
     * default branch.
     */
    public static final int[] $SwitchMap$app$sdk$core$data$api$model$SelectionType =
            new int[SelectionMode.values().length];

    static {
        $SwitchMap$app$sdk$core$data$api$model$SelectionType[SelectionMode.SINGLE.ordinal()] = 1;
        $SwitchMap$app$sdk$core$data$api$model$SelectionType[SelectionMode.MULTI.ordinal()] = 2;
    }
}
