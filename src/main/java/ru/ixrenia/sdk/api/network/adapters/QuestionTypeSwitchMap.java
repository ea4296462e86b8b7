package ru.ixrenia.sdk.api.network.adapters;

import app.campaign.model.FieldType;

// Maps QuestionType ordinals to switch case labels.
public final class QuestionTypeSwitchMap {
    /**
     * Sized to all FieldType constants. Types not listed keep 0 and reach the default branch.
     * Labels 1 to 5 must match the switch cases.
     */
    public static final int[] $SwitchMap$app$sdk$core$data$api$model$QuestionType =
            new int[FieldType.values().length];

    static {
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[FieldType.RADIO_BUTTONS.ordinal()] = 1;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[FieldType.EMAIL.ordinal()] = 2;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[FieldType.COMMENT.ordinal()] = 3;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[FieldType.SMILES.ordinal()] = 4;
        $SwitchMap$app$sdk$core$data$api$model$QuestionType[FieldType.CHECK_BOXES.ordinal()] = 5;
    }
}
