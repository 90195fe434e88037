/*
 * Holds one expression entry read from JSON by Gson. Each SerializedName annotation maps a
 * snake_case key to a field, and unannotated fields use their Java names under Gson's default
 * naming. There are three ways to build an instance: Gson can use the no-argument constructor, the
 * nested builder copies its subset of fields, and the six-argument constructor sets a smaller
 * subset. Fields a path does not set stay null or false. The static factories produce placeholder
 * entries whose only content is a level label and the skeleton flag.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.ExpressionStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDTO extends DTO {
    private String expression;
    @SerializedName("translated_expression")
    private String translatedExpression;
    @SerializedName("short_audio")
    private AssetDTO shortAudio;
    @SerializedName("correct_expression")
    String correctExpression;
    @SerializedName("translated_source")
    private String exampleSentenceTranslation;
    @SerializedName("source")
    private String exampleSentence;
    @SerializedName("expression_pronunciations")
    private List<String> expressionPronunciations;
    @SerializedName("expression_references")
    private List<ExpressionReferencesDTO> expressionReferences;
    /**
     * Primitive, so a missing key deserializes to false rather than null.
     */
    private boolean favourite;
    private LabelDTO label;

    private AssetDTO image;
    private AssetDTO audio;
    private ExpressionStatus status;
    /**
     * Unannotated, so Gson reads it from a key named after the field. The builder sets it, and so
     * does setSkeleton, whose name differs from the builder's isSkeleton method.
     */
    private boolean isSkeleton;

    /**
     * Leaves every field at its default, so lists and assets are null until set.
     */
    public ExpressionDTO() {
    }

    /**
     * Copies only the fields the builder shares with the object, including the builder's
     * expressionReferences.
     */
    public ExpressionDTO(ExpressionDTOBuilder builder) {
        this.expression = builder.expression;
        this.translatedExpression = builder.translatedExpression;
        this.exampleSentence = builder.exampleSentence;
        this.image = builder.image;
        this.audio = builder.audio;
        this.status = builder.status;
        this.isSkeleton = builder.isSkeleton;
        // The builder's list reference is assigned, not copied. Later changes to that list, or
        // other DTOs built from the same builder, all see the same list.
        this.expressionReferences = builder.expressionReferences;
    }

    /**
     * Unlike the builder path, this leaves isSkeleton false and expressionReferences null.
     */
    public ExpressionDTO(String expression, String translatedExpression, String exampleSentence, AssetDTO image, AssetDTO audio, ExpressionStatus status) {
        this.expression = expression;
        this.translatedExpression = translatedExpression;
        this.exampleSentence = exampleSentence;
        this.image = image;
        this.audio = audio;
        this.status = status;
    }

    /**
     * Builds ten placeholders in a fixed order: two "A1", then three "B1", then five "C1". Each
     * one is flagged as a skeleton, and all its other fields are null.
     */
    public static List<ExpressionDTO> createSkeletonExpressions() {
        List<ExpressionDTO> expressions = new ArrayList<>();
        expressions.add(new ExpressionDTOBuilder().expression("A1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("A1").isSkeleton(true).build());

        expressions.add(new ExpressionDTOBuilder().expression("B1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("B1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("B1").isSkeleton(true).build());

        expressions.add(new ExpressionDTOBuilder().expression("C1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("C1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("C1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("C1").isSkeleton(true).build());
        expressions.add(new ExpressionDTOBuilder().expression("C1").isSkeleton(true).build());
        return expressions;
    }

    /**
     * Every placeholder gets "A1". A count of 0 or less skips the loop and returns an empty list,
     * for example count 3 gives three entries.
     */
    public static List<ExpressionDTO> createSkeletonExpressions(int count) {
        List<ExpressionDTO> expressions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            expressions.add(new ExpressionDTOBuilder().expression("A1").isSkeleton(true).build());
        }
        return expressions;
    }

    public AssetDTO getAudio() {
        return audio;
    }

    public String getCorrectExpression() {
        return correctExpression;
    }

    public String getExampleSentence() {
        return exampleSentence;
    }

    public String getExampleSentenceTranslation() {
        return exampleSentenceTranslation;
    }

    public String getExpression() {
        return expression;
    }

    public List<String> getExpressionPronunciations() {
        return expressionPronunciations;
    }

    /**
     * May be null, for example after the six-argument constructor or when the JSON omits
     * "expression_references".
     */
    public List<ExpressionReferencesDTO> getExpressionReferences() {
        return expressionReferences;
    }

    public AssetDTO getImage() {
        return image;
    }

    public LabelDTO getLabel() {
        return label;
    }

    public AssetDTO getShortAudio() {
        return shortAudio;
    }

    public ExpressionStatus getStatus() {
        return status;
    }

    public String getTranslatedExpression() {
        return translatedExpression;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isSkeleton() {
        return isSkeleton;
    }

    public void setAudio(AssetDTO audio) {
        this.audio = audio;
    }

    public void setExampleSentence(String exampleSentence) {
        this.exampleSentence = exampleSentence;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setExpressionPronunciations(List<String> expressionPronunciations) {
        this.expressionPronunciations = expressionPronunciations;
    }

    public void setExpressionReferences(List<ExpressionReferencesDTO> expressionReferences) {
        this.expressionReferences = expressionReferences;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setImage(AssetDTO image) {
        this.image = image;
    }

    public void setLabel(LabelDTO label) {
        this.label = label;
    }

    public void setShortAudio(AssetDTO shortAudio) {
        this.shortAudio = shortAudio;
    }

    public void setSkeleton(boolean skeleton) {
        isSkeleton = skeleton;
    }

    public void setStatus(ExpressionStatus status) {
        this.status = status;
    }

    public void setTranslatedExpression(String translatedExpression) {
        this.translatedExpression = translatedExpression;
    }

    /**
     * Each setter stores its value and returns the same builder so calls chain. Unset values stay
     * null or false in the built DTO.
     */
    public static class ExpressionDTOBuilder {
        private String expression;
        private String translatedExpression;
        private String exampleSentence;

        private AssetDTO image;
        private AssetDTO audio;
        private ExpressionStatus status;
        private boolean isSkeleton;
        private List<ExpressionReferencesDTO> expressionReferences;

        public ExpressionDTOBuilder() {
        }

        public ExpressionDTOBuilder audio(AssetDTO audio) {
            this.audio = audio;
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a new DTO, but all of them share the
         * builder's current asset objects and references list.
         */
        public ExpressionDTO build() {
            return new ExpressionDTO(this);
        }

        public ExpressionDTOBuilder exampleSentence(String exampleSentence) {
            this.exampleSentence = exampleSentence;
            return this;
        }

        public ExpressionDTOBuilder expression(String expression) {
            this.expression = expression;
            return this;
        }

        public ExpressionDTOBuilder expressionReferences(List<ExpressionReferencesDTO> expressionReferences) {
            this.expressionReferences = expressionReferences;
            return this;
        }

        public ExpressionDTOBuilder image(AssetDTO image) {
            this.image = image;
            return this;
        }

        public ExpressionDTOBuilder isSkeleton(boolean isSkeleton) {
            this.isSkeleton = isSkeleton;
            return this;
        }

        public ExpressionDTOBuilder status(ExpressionStatus status) {
            this.status = status;
            return this;
        }

        public ExpressionDTOBuilder translatedExpression(String translatedExpression) {
            this.translatedExpression = translatedExpression;
            return this;
        }
    }
}
