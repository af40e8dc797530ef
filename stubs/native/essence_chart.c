/*
 * Stand-in for the chart library's native part, libessence.chart.1.0.0.so, which no registry
 * serves. ChartLibrary only loads it and declares no native method, so it holds nothing more
 * than a marker. The build compiles it for the machine it runs on.
 */
const char essence_chart_version[] = "1.0.0";
