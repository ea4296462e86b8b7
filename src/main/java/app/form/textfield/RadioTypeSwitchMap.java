package app.form.textfield;

import app.sdk.core.data.api.model.SelectionType;

// Maps SelectionType ordinals to switch case labels.
public final class RadioTypeSwitchMap {
    /**
     * Sized to every SelectionType constant; unlisted ordinals stay 0, so a switch reaches its
     * default branch.
     */
    public static final int[] $SwitchMap$app$sdk$core$data$api$model$SelectionType =
            new int[SelectionType.values().length];

    static {
        $SwitchMap$app$sdk$core$data$api$model$SelectionType[SelectionType.SINGLE.ordinal()] = 1;
        $SwitchMap$app$sdk$core$data$api$model$SelectionType[SelectionType.MULTI.ordinal()] = 2;
    }
}
