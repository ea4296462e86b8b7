package ru.ixrenia.sdk.api.network.adapters;

import app.sdk.core.data.api.model.QuestionType;

// Maps QuestionType ordinals to switch case labels.
public final class QuestionTypeSwitchMap {
    /**
     * Sized to all QuestionType constants. Types not listed keep 0 and reach the default branch.
     * Labels 1 to 5 must match the switch cases.
     */
    public static final int[] $SwitchMap$app$sdk$core$data$api$model$QuestionType =
            new int[QuestionType.values().length];

    static {
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[QuestionType.RADIO_BUTTONS.ordinal()] = 1;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[QuestionType.EMAIL.ordinal()] = 2;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[QuestionType.COMMENT.ordinal()] = 3;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[QuestionType.SMILES.ordinal()] = 4;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[QuestionType.CHECK_BOXES.ordinal()] = 5;
    }
}
