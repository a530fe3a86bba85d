package org.galmeren.micronaut;

import io.micronaut.context.AbstractInitializableBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.List;
import java.util.Map;

/**
 * Bean Definition Reference class for {@link GalmerenHealthIndicator}.
 */
@Generated(service = "io.micronaut.inject.BeanDefinitionReference")
public final class $GalmerenHealthIndicator$Definition$Reference extends AbstractInitializableBeanDefinitionReference {
  public static final AnnotationMetadata $ANNOTATION_METADATA;

  /**
   * Constructor.
   */
  public $GalmerenHealthIndicator$Definition$Reference() {
    super("org.galmeren.micronaut.GalmerenHealthIndicator", "org.galmeren.micronaut.$GalmerenHealthIndicator$Definition", $ANNOTATION_METADATA, false, false, true, false, true, false, false, false, false, false);
  }

  /**
   * @return The bean definition
   */
  @Override
  public BeanDefinition<GalmerenHealthIndicator> load() {
    return new $GalmerenHealthIndicator$Definition();
  }

  /**
   * @return The bean definition class
   */
  @Override
  public Class<$GalmerenHealthIndicator$Definition> getBeanDefinitionType() {
    return $GalmerenHealthIndicator$Definition.class;
  }

  /**
   * @return The bean type
   */
  @Override
  public Class<org.galmeren.micronaut.GalmerenHealthIndicator> getBeanType() {
    return GalmerenHealthIndicator.class;
  }

  static {
  final AnnotationClassValue requiresClassValue = requiresClassValue();
  final AnnotationClassValue trueConditionClassValue = trueConditionClassValue();
  final AnnotationClassValue healthIndicatorClassValue = healthIndicatorClassValue();
    DefaultAnnotationMetadata.registerAnnotationDefaults(requiresClassValue,Map.ofEntries(Map.entry("os", new String[0]), Map.entry("resources", new String[0]), Map.entry("sdk", "MICRONAUT"), Map.entry("env", new String[0]), Map.entry("condition", trueConditionClassValue), Map.entry("beans", new AnnotationClassValue[0]), Map.entry("classes", new AnnotationClassValue[0]), Map.entry("notOs", new String[0]), Map.entry("notEnv", new String[0]), Map.entry("entities", new AnnotationClassValue[0]), Map.entry("missing", new AnnotationClassValue[0]), Map.entry("missingClasses", new String[0]), Map.entry("missingBeans", new AnnotationClassValue[0]), Map.entry("missingConfigurations", new String[0])));
    DefaultAnnotationMetadata.registerRepeatableAnnotations(Map.of("io.micronaut.context.annotation.Requires", "io.micronaut.context.annotation.Requirements"));
    // defaults are read only after they have been registered above
    final Map requiresDefaults = AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires");
    $ANNOTATION_METADATA = new DefaultAnnotationMetadata(
    // declared annotations
    Map.of("io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("classes", new AnnotationClassValue[]{healthIndicatorClassValue}), requiresDefaults), new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.enabled"), requiresDefaults)}), "jakarta.inject.Singleton", Map.of()),
    // declared stereotypes
    Map.of("jakarta.inject.Scope", Map.of()),
    // all stereotypes
    Map.of("jakarta.inject.Scope", Map.of()),
    // all annotations
    Map.of("io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("classes", new AnnotationClassValue[]{healthIndicatorClassValue}), requiresDefaults), new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.enabled"), requiresDefaults)}), "jakarta.inject.Singleton", Map.of()),
    // annotations by stereotype
    Map.of("jakarta.inject.Scope", List.of("jakarta.inject.Singleton")),
    false, false);
  }

  /**
   * @return The class value of {@code Requires}, or one holding only its name
   */
  static AnnotationClassValue requiresClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.context.annotation.Requires.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.context.annotation.Requires");
    }
  }

  /**
   * @return The class value of {@code TrueCondition}, or one holding only its name
   */
  static AnnotationClassValue trueConditionClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.context.condition.TrueCondition.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.context.condition.TrueCondition");
    }
  }

  /**
   * @return The class value of {@code HealthIndicator}, or one holding only its name
   */
  static AnnotationClassValue healthIndicatorClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.management.health.indicator.HealthIndicator.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.management.health.indicator.HealthIndicator");
    }
  }
}
