#!/usr/bin/env bash
# The start command: builds, starts the campaign server stand-in with the sample campaigns on the
# port the library's ux_api_url names, runs the example host for EVENT under Robolectric (it
# prints the shown form and the SDK's log, and saves target/example/EVENT.png), then stops the
# stand-in. Usage: example/run.sh EVENT   (the sample's events: popup_survey, bottom_survey)
set -euo pipefail
cd "$(dirname "$0")/.."
event=${1:?usage: example/run.sh EVENT}
mvn -q -B test-compile
java stubs/server/stub/CampaignServer.java 8765 stubs/sample/campaigns.json stubs/sample/images &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null; do sleep 0.2; done
mvn -q -B surefire:test -Dtest=ExampleMain -Dexample.event="$event" 2>&1 | grep -v '^\[Robolectric\] WARN'
