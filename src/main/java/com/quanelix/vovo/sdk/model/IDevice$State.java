package com.quanelix.vovo.sdk.model;
